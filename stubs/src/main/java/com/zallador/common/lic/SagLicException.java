/* Stand-in for the licence library's SagLicException: a licence check failed with the library's error code. */
package com.zallador.common.lic;

public class SagLicException extends Exception {
	private static final long serialVersionUID = 1L;
	private final int errorCode;

	public SagLicException(int errorCode) {
		super("Licence check failed with error code " + errorCode);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
