/* Stand-in for the Universal Messaging admin API class nHTTPInterface: an HTTP (nhp) interface of the realm, with its
   web settings, custom headers and plugins. */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.ArrayList;
import java.util.Vector;

public class nHTTPInterface extends nInterface {
	private boolean webSockets, nativeComet;
	private long ajaxLPActiveDelay, ajaxLPIdleDelay;
	private String allowedOrigins;
	private ArrayList<nCustomHeader> customHeaders = new ArrayList<>();
	private Vector<nPluginConfiguration> plugins = new Vector<>();

	public nHTTPInterface(String adapter, int port, boolean autostart) throws nAdminIllegalArgumentException {
		super(adapter, port, autostart);
	}

	@Override
	String prefix() {
		return "nhp";
	}

	public boolean isWebSocketEnabled() { return webSockets; }
	public void enabledWebSockets(boolean b) { webSockets = b; }
	public boolean isNativeCometAllowed() { return nativeComet; }
	public void setNativeCometAllowed(boolean b) { nativeComet = b; }
	public long getAjaxLPActiveDelay() { return ajaxLPActiveDelay; }
	public void setAjaxLPActiveDelay(long v) { ajaxLPActiveDelay = v; }
	public long getAjaxLPIdleDelay() { return ajaxLPIdleDelay; }
	public void setAjaxLPIdleDelay(long v) { ajaxLPIdleDelay = v; }
	public void setAllowedOrigins(String s) { allowedOrigins = s; }
	public ArrayList<nCustomHeader> getCustomHeaders() { return customHeaders; }
	public void setCustomHeaders(ArrayList<nCustomHeader> headers) { customHeaders = headers; }
	public Vector<nPluginConfiguration> getPlugin() { return plugins; }
	public void setPlugin(Vector<nPluginConfiguration> p) { plugins = p; }
}
