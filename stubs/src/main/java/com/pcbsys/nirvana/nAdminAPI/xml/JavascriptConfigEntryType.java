/* Stand-in for the Universal Messaging realm export XML model class JavascriptConfigEntryType. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAttribute;

public class JavascriptConfigEntryType {
	@XmlAttribute private boolean enableWebSockets;
	@XmlAttribute private boolean enableJavaScript;
	@XmlAttribute private long ajaxLPActiveDelay;
	@XmlAttribute private long ajaxLPIdleDelay;
	@XmlAttribute private String corsAllowedOrigins;
	private List<CustomHeadersConfigEntryType> customHeadersConfig;

	public boolean isEnableWebSockets() { return enableWebSockets; }
	public void setEnableWebSockets(boolean v) { enableWebSockets = v; }
	public boolean isEnableJavaScript() { return enableJavaScript; }
	public void setEnableJavaScript(boolean v) { enableJavaScript = v; }
	public long getAjaxLPActiveDelay() { return ajaxLPActiveDelay; }
	public void setAjaxLPActiveDelay(long v) { ajaxLPActiveDelay = v; }
	public long getAjaxLPIdleDelay() { return ajaxLPIdleDelay; }
	public void setAjaxLPIdleDelay(long v) { ajaxLPIdleDelay = v; }
	/**
	 * Getter only: unlike the real generated class, this stub has no setter for this attribute.
	 */
	public String getCORSAllowedOrigins() { return corsAllowedOrigins; }
	public List<CustomHeadersConfigEntryType> getCustomHeadersConfig() { return customHeadersConfig == null ? (customHeadersConfig = new ArrayList<>()) : customHeadersConfig; }
}
