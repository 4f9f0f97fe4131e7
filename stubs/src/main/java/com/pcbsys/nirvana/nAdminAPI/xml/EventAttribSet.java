/* Stand-in for the Universal Messaging realm export XML model class EventAttribSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class EventAttribSet {
	private List<EventAttrib> eventAttrib;

	public List<EventAttrib> getEventAttrib() { return eventAttrib == null ? (eventAttrib = new ArrayList<>()) : eventAttrib; }
}
