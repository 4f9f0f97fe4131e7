package com.zallador.num.deployer.utils;

import java.util.Map;

/**
 * The connection values of a Universal Messaging target realm, taken from the Deployer's connection properties:
 * <ul>
 * <li>realmurl - the realm URL (required)</li>
 * <li>user, password - basic authentication</li>
 * <li>certfile, certpassword, trustfile, trustpassword - client keystore and truststore for SSL</li>
 * <li>hproxy, hauth - HTTP proxy and its authentication</li>
 * </ul>
 */
public class NUMTarget {

	private String _realmUrl;
	private String _user;
	private String _password;
	private String _certfile;
	/**
	 * Read from "certpassword"; the basic authentication password is held in _password.
	 */
	private String _passwd;
	private String _trustfile;
	private String _trustFilePass;
	private String _proxy;
	private String _hauth;

	public NUMTarget() {
	}

	/**
	 * Keys that are absent leave their field null; nothing is validated here. connProperties must
	 * not be null.
	 */
	public NUMTarget(Map<String, String> connProperties) {
		_realmUrl = connProperties.get("realmurl");
		_user = connProperties.get("user");
		_password = connProperties.get("password");
		_certfile = connProperties.get("certfile");
		_passwd = connProperties.get("certpassword");
		_trustfile = connProperties.get("trustfile");
		_trustFilePass = connProperties.get("trustpassword");
		_proxy = connProperties.get("hproxy");
		_hauth = connProperties.get("hauth");
	}

	public String getRealmUrl() {
		return _realmUrl;
	}

	public void setRealmUrl(String realmUrl) {
		_realmUrl = realmUrl;
	}

	public String getBasicAuthUser() {
		return _user;
	}

	public String getBasicAuthPassword() {
		return _password;
	}

	public String getCertfile() {
		return _certfile;
	}

	/**
	 * Returns the certificate keystore password, not the basic authentication password.
	 */
	public String getPasswd() {
		return _passwd;
	}

	public String getTrustfile() {
		return _trustfile;
	}

	public String getTrustFilePass() {
		return _trustFilePass;
	}

	public String getProxy() {
		return _proxy;
	}

	public String getHauth() {
		return _hauth;
	}
}
