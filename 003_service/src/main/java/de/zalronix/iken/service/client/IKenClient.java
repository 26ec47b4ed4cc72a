/*
 * Client-side singleton that implements the iken service, assembler and management interfaces by
 * forwarding each call, with the same arguments, to the implementation looked up from
 * ContexServiceLocator. Each forwarding method asks the locator for its target again on every call
 * rather than keeping a reference. Return values and declared checked exceptions pass back to the
 * caller untouched.
 */
package de.zalronix.iken.service.client;

import de.zalronix.contex.service.ContexServiceLocator;
import de.zalronix.iken.KenSessionFailure;
import de.zalronix.iken.domain.IKenConfiguration;
import de.zalronix.iken.service.IKenAssemblerService;
import de.zalronix.iken.service.IKenImportException;
import de.zalronix.iken.service.IKenManagementService;
import de.zalronix.iken.service.IKenService;
import de.zalronix.iken.service.IKenSession;

import java.util.List;

/**
 * Implements a client for all iken services through locating the services over contex.
 * 
 */
public class IKenClient implements IKenService, IKenAssemblerService,
		IKenManagementService {
	/**
	 * Created lazily on the first getInstance call and never replaced afterwards.
	 */
	private static IKenClient instance;

	/**
	 * Synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized IKenClient getInstance() {
		if (IKenClient.instance == null) {
			IKenClient.instance = new IKenClient();
		}

		return IKenClient.instance;
	}

	/**
	 * Private so that getInstance is the only way to obtain a client.
	 */
	private IKenClient() {
	}

	/**
	 * The cast throws ClassCastException if the locator returns an object of another type; if the
	 * locator yields null, the forwarding methods below fail with NullPointerException.
	 */
	public IKenService getIKenService() {
		return (IKenService) ContexServiceLocator.getInstance().getService(
				IKenService.class);
	}

	public IKenAssemblerService getAssemblerService() {
		return (IKenAssemblerService) ContexServiceLocator.getInstance()
				.getService(IKenAssemblerService.class);
	}

	public IKenManagementService getManagementService() {
		return (IKenManagementService) ContexServiceLocator.getInstance().getService(IKenManagementService.class);
	}
	
	// interface implementations
	@Override
	public IKenSession openSession(long master, String domain) {
		// The session object comes from the located service and is handed back to the caller
		// unchanged.
		return getIKenService().openSession(master, domain);
	}

	@Override
	public String getNextHint(IKenSession session) throws KenSessionFailure {
		// KenSessionFailure raised by the located service propagates to the caller as is.
		return getIKenService().getNextHint(session);
	}

	@Override
	public void setFeedback(IKenSession session, float feedback)
			throws KenSessionFailure {
		getIKenService().setFeedback(session, feedback);
	}

	@Override
	public String getSubject(IKenSession session) {
		return getIKenService().getSubject(session);
	}

	@Override
	public float getConfidence(IKenSession session) {
		return getIKenService().getConfidence(session);
	}

	@Override
	public void memorizeSession(IKenSession session, String problem) {
		getIKenService().memorizeSession(session, problem);
	}

	@Override
	public void memorizeSession(IKenSession session) {
		getIKenService().memorizeSession(session);
	}

	@Override
	public void train(long master, String domain) {
		// Forwards to whichever assembler the locator currently returns.
		getAssemblerService().train(master, domain);
	}

	@Override
	public void importConfig(long master, String domain, String xml) throws IKenImportException {
		// IKenImportException raised by the management service reaches the caller without being
		// wrapped.
		getManagementService().importConfig(master, domain, xml);		
	}

	@Override
	public void importAi(long master, String domain, String xml) throws IKenImportException {
		getManagementService().importAi(master, domain, xml);		
	}

	@Override
	public String exportConfig(long master, String domain) throws IKenImportException {
		return getManagementService().exportConfig(master, domain);
	}
	
	@Override
	public String exportAi(long master, String domain) throws IKenImportException {
		return getManagementService().exportAi(master, domain);
	}

	@Override
	public List<IKenConfiguration> getAllConfigsForMaster(long masterID) {
		// Returns the list from the management service itself, without copying it.
		return getManagementService().getAllConfigsForMaster(masterID);
	}

	@Override
	public void deleteConfig(long master, String domain) {
		getManagementService().deleteConfig(master, domain);
	}
}
