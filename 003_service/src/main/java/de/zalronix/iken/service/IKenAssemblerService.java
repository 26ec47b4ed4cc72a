/*
 * Declares one operation, train, keyed by a master id and a domain string.
 */
package de.zalronix.iken.service;

public interface IKenAssemblerService {
	void train(long master, String domain);
}
