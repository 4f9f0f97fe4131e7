/* Stand-in for the Universal Messaging realm export XML model class Event. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.math.BigInteger;
import javax.xml.bind.annotation.XmlAttribute;

public class Event {
	@XmlAttribute private String tag;
	@XmlAttribute private BigInteger id;
	private EventAttribSet eventAttribSet;
	private EventPropSet eventPropSet;

	/**
	 * Setters only for tag and id; the real class also has getters.
	 */
	public void setTag(String v) { tag = v; }
	public void setId(BigInteger v) { id = v; }
	public EventAttribSet getEventAttribSet() { return eventAttribSet; }
	public void setEventAttribSet(EventAttribSet v) { eventAttribSet = v; }
	public EventPropSet getEventPropSet() { return eventPropSet; }
	public void setEventPropSet(EventPropSet v) { eventPropSet = v; }
}
