/*
 * Holds a master id, name and domain fixed at construction, plus a KenSession that can be attached
 * once, so the wrapped session cannot be swapped after it is set.
 */
package de.zalronix.iken.service;

import de.zalronix.iken.KenSession;

/**
 * wraps a KenSession
 */
public class IKenSession {
	private long master;
	private String name;
	private String domain;

	private KenSession session = null;

	public IKenSession(long master, String name, String domain) {
		this.master = master;
		this.name = name;
		this.domain = domain;
	}

	public KenSession getSession() {
		return session;
	}

	public void setSession(KenSession session) {
		// Passing null leaves the field null, so a later call can still attach a session.
		if (this.session == null) {
			this.session = session;
		} else {
			// This is an Error, not an Exception, so catch blocks for Exception do not catch it.
			throw new IllegalAccessError("Reseting internally used KenSession is not allowed!");
		}
	}

	public long getMaster() {
		return master;
	}

	public String getName() {
		return name;
	}

	public String getDomain() {
		return domain;
	}
}
