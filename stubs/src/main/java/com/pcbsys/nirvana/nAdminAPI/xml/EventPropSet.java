/* Stand-in for the Universal Messaging realm export XML model class EventPropSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class EventPropSet {
	private List<EventProp> eventProp;

	public List<EventProp> getEventProp() { return eventProp == null ? (eventProp = new ArrayList<>()) : eventProp; }
}
