/*
 * Checked exception thrown by the management service's import and export operations; each
 * constructor passes its message and cause straight to Exception.
 */
package de.zalronix.iken.service;

/**
 * Exception class used in import and export methods
 */
public class IKenImportException extends Exception {
	private static final long serialVersionUID = 8440145876111836735L;

	public IKenImportException(String message, Throwable cause) {
		super(message, cause);
	}

	public IKenImportException(String message) {
		super(message);
	}

	public IKenImportException(Throwable cause) {
		super(cause);
	}
}
