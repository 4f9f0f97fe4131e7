/* Stand-in for the webMethods Deployer's persistence exception. */
package com.zallador.deployer.common.persistence;

public class PersistenceException extends Exception {
	private static final long serialVersionUID = 1L;

	public PersistenceException(String message) {
		super(message);
	}
}
