/* Stand-in for the Universal Messaging realm export XML model class DataGroupSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class DataGroupSet {
	private List<DataGroupEntry> dataGroupEntry;

	public List<DataGroupEntry> getDataGroupEntry() { return dataGroupEntry == null ? (dataGroupEntry = new ArrayList<>()) : dataGroupEntry; }
}
