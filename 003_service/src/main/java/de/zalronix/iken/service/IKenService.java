package de.zalronix.iken.service;

import de.zalronix.iken.KenSessionFailure;

/**
 * A session is opened for one master and domain, then passed to every other call.
 */
public interface IKenService {
	IKenSession openSession(long master, String domain);

	String getNextHint(IKenSession session) throws KenSessionFailure;

	/**
	 * Declares KenSessionFailure, as getNextHint does. getSubject and getConfidence declare
	 * nothing.
	 */
	void setFeedback(IKenSession session, float feedback)
			throws KenSessionFailure;

	String getSubject(IKenSession session);

	float getConfidence(IKenSession session);

	/**
	 * Notifies iken that the solution was found. This are the last steps, which can be done, to correct the iken system.
	 * 
	 * @param session actual IKenSession
	 * @param problem correct problem
	 */
	void memorizeSession(IKenSession session, String problem);

	/**
	 * Notifies iken that a valid session result exists = a solution was selected, which is the best fit for the problem.
	 * The session can be seen as a complete and valid input/output set for the intelligent system.
	 * 
	 * @param session actual IKenSession
	 */
	void memorizeSession(IKenSession session);
}
