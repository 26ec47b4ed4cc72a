package de.zalronix.iken.service;

import de.zalronix.iken.domain.IKenConfiguration;

import java.util.List;

/**
 * The IKenManagementService executes the central CRUD operations of an IKenConfiguration
 * 
 */
public interface IKenManagementService {
	/**
	 * Configurations are keyed by master id and domain. Import reads XML text and export returns
	 * it.
	 */
	void importConfig(long master, String domain, String xml) throws IKenImportException;
	
	void importAi(long master, String domain, String xml) throws IKenImportException;

	String exportConfig(long master, String domain) throws IKenImportException;

	String exportAi(long master, String domain) throws IKenImportException;
	
	/**
	 * Returns a list of all IKenConfigurations which are stored for the given master id 
	 * @param masterID master id to compare IKenConfiguration against.
	 * @return all IKenConfigurations which are stored for the given masterID
	 */
	List<IKenConfiguration> getAllConfigsForMaster(long masterID);
	
	/**
	 * Unlike import and export, deletion declares no checked exception.
	 */
	void deleteConfig(long master, String domain);
}
