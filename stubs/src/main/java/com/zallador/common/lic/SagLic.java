/* Stand-in for the licence library's SagLic. The licence check stays in force: no key is made or known here,
 * so no signature can be verified and every check refuses with code 2 (no valid key). */
package com.zallador.common.lic;

public class SagLic {
	private static final int NO_VALID_KEY = 2;

	public void LICcheckSignature(String certificate) throws SagLicException {
		throw new SagLicException(NO_VALID_KEY);
	}

	public void LICcheckExpiration(String licenseFile, String component) throws SagLicException {
		throw new SagLicException(NO_VALID_KEY);
	}

	public void LICcheckOS(String licenseFile, String component) throws SagLicException {
		throw new SagLicException(NO_VALID_KEY);
	}

	public String LICreadParameter(String licenseFile, String component, String parameter) throws SagLicException {
		throw new SagLicException(NO_VALID_KEY);
	}
}
