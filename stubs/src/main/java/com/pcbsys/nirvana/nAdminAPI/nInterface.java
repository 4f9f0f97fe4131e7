/* Stand-in for the Universal Messaging admin API class nInterface: a network interface of the realm (adapter, port,
   threads, buffers, via list, ...). The key store settings are used by the secure interfaces nSSLInterface and
   nHTTPSInterface. The realm names an interface when it is added (nsp0, nhps1, ...). */
package com.pcbsys.nirvana.nAdminAPI;

public abstract class nInterface {
	String name;
	private final String adapter;
	private final int port;
	private boolean autostart, advertise, interRealmAllow, allowClientConnections = true, certRequired;
	private int authTimeOut, backlog, threadCount, selectThreadSize, recvBufferSize, sendBufferSize;
	private String adapterAlias, alias, keyStore, trustStore, crlFile, keyStorePassword, trustStorePassword, privateKeyPassword;
	private String[] enabledCiphers;
	private nACL viaList = new nACL();

	nInterface(String adapter, int port, boolean autostart) throws nAdminIllegalArgumentException {
		if (port < 0 || port > 65535) {
			throw new nAdminIllegalArgumentException("Invalid port " + port);
		}
		this.adapter = adapter;
		this.port = port;
		this.autostart = autostart;
	}

	/** the name prefix the realm gives this kind of interface */
	abstract String prefix();

	public String getName() { return name; }
	public String getAdapter() { return adapter; }
	public int getPort() { return port; }
	public boolean willAutostart() { return autostart; }
	public void setAutostart(boolean b) { autostart = b; }
	public boolean canAdvertise() { return advertise; }
	public void setAdvertise(boolean b) { advertise = b; }
	public int getAuthTimeOut() { return authTimeOut; }
	public void setAuthTimeOut(int v) { authTimeOut = v; }
	public int getBacklog() { return backlog; }
	public void setBacklog(int v) { backlog = v; }
	public int getThreadCount() { return threadCount; }
	public void setThreadCount(int v) { threadCount = v; }
	public void setSelectThreadSize(int v) { selectThreadSize = v; }
	public int getRecvBufferSize() { return recvBufferSize; }
	public void setRecvBufferSize(int v) { recvBufferSize = v; }
	public int getSendBufferSize() { return sendBufferSize; }
	public void setSendBufferSize(int v) { sendBufferSize = v; }
	public boolean isInterRealmAllow() { return interRealmAllow; }
	public void setInterRealmAllow(boolean b) { interRealmAllow = b; }
	public boolean isClientConnectionsAllowed() { return allowClientConnections; }
	public void setAllowClientConnections(boolean b) { allowClientConnections = b; }
	public String getAdapaterAlias() { return adapterAlias; }
	public void setAdapterAlias(String s) { adapterAlias = s; }
	public nACL getViaList() { return viaList.copy(); }
	public void setViaList(nACL acl) { viaList = acl.copy(); }

	public String[] getEnabledCiphers() { return enabledCiphers; }
	public void setEnabledCiphers(String[] ciphers, boolean check) { enabledCiphers = ciphers; }
	public boolean getCertRequired() { return certRequired; }
	public void setCertRequired(boolean b) { certRequired = b; }
	public String getAlias() { return alias; }
	public void setAlias(String s) { alias = s; }
	public String getKeyStore() { return keyStore; }
	public void setKeyStore(String s) { keyStore = s; }
	public String getTrustStore() { return trustStore; }
	public void setTrustStore(String s) { trustStore = s; }
	public String getCRLFile() { return crlFile; }
	public void setCRLFile(String s) { crlFile = s; }
	public void setKeyStorePassword(String s) { keyStorePassword = s; }
	public void setTrustStorePassword(String s) { trustStorePassword = s; }
	public void setPrivateKeyPassword(String s) { privateKeyPassword = s; }
}
