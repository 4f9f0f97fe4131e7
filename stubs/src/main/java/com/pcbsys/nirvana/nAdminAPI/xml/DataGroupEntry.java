/* Stand-in for the Universal Messaging realm export XML model class DataGroupEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class DataGroupEntry {
	private DataGroupAttributesEntry dataGroupAttributesEntry;
	private ConflationAttributesEntry conflationAttributesEntry;
	private List<DataGroupPublisherEntry> dataGroupPublisherEntry;
	private List<NestedGroupEntry> nestedGroupEntry;

	public DataGroupAttributesEntry getDataGroupAttributesEntry() { return dataGroupAttributesEntry; }
	public void setDataGroupAttributesEntry(DataGroupAttributesEntry v) { dataGroupAttributesEntry = v; }
	public ConflationAttributesEntry getConflationAttributesEntry() { return conflationAttributesEntry; }
	public void setConflationAttributesEntry(ConflationAttributesEntry v) { conflationAttributesEntry = v; }
	public List<DataGroupPublisherEntry> getDataGroupPublisherEntry() { return dataGroupPublisherEntry == null ? (dataGroupPublisherEntry = new ArrayList<>()) : dataGroupPublisherEntry; }
	public List<NestedGroupEntry> getNestedGroupEntry() { return nestedGroupEntry == null ? (nestedGroupEntry = new ArrayList<>()) : nestedGroupEntry; }
}
