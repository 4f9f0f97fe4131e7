/* Stand-in for the Universal Messaging realm export XML model class EventsSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class EventsSet {
	private List<Event> event;

	public List<Event> getEvent() { return event == null ? (event = new ArrayList<>()) : event; }
}
