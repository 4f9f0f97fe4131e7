/* Stand-in for the Universal Messaging realm export XML model class RealmInterfaceEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class RealmInterfaceEntry {
	@XmlAttribute private String name;
	@XmlAttribute private String adapter;
	@XmlAttribute private int port;
	@XmlAttribute private String alias;
	@XmlAttribute private boolean autostart;
	@XmlAttribute private boolean advertise;
	@XmlAttribute private int acceptThreads;
	@XmlAttribute private int selectThreads;
	@XmlAttribute private int backlog;
	@XmlAttribute private long authtime;
	@XmlAttribute private long receivebuffersize;
	@XmlAttribute private long sendbuffersize;
	@XmlAttribute private boolean allowforinterrealm;
	@XmlAttribute private boolean allowclientconnections;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public String getAdapter() { return adapter; }
	public void setAdapter(String v) { adapter = v; }
	public int getPort() { return port; }
	public void setPort(int v) { port = v; }
	public String getAlias() { return alias; }
	public void setAlias(String v) { alias = v; }
	public boolean isAutostart() { return autostart; }
	public void setAutostart(boolean v) { autostart = v; }
	public boolean isAdvertise() { return advertise; }
	public void setAdvertise(boolean v) { advertise = v; }
	public int getAcceptThreads() { return acceptThreads; }
	public void setAcceptThreads(int v) { acceptThreads = v; }
	public int getSelectThreads() { return selectThreads; }
	public int getBacklog() { return backlog; }
	public void setBacklog(int v) { backlog = v; }
	public long getAuthtime() { return authtime; }
	public void setAuthtime(long v) { authtime = v; }
	public long getReceivebuffersize() { return receivebuffersize; }
	public void setReceivebuffersize(long v) { receivebuffersize = v; }
	public long getSendbuffersize() { return sendbuffersize; }
	public void setSendbuffersize(long v) { sendbuffersize = v; }
	public boolean isAllowforinterrealm() { return allowforinterrealm; }
	public void setAllowforinterrealm(boolean v) { allowforinterrealm = v; }
	public boolean isAllowclientconnections() { return allowclientconnections; }
	public void setAllowclientconnections(boolean v) { allowclientconnections = v; }
}
