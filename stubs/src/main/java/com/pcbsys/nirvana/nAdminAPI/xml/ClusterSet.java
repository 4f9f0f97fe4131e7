/* Stand-in for the Universal Messaging realm export XML model class ClusterSet. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;

public class ClusterSet {
	private List<ClusterEntry> clusterEntry;

	public List<ClusterEntry> getClusterEntry() { return clusterEntry == null ? (clusterEntry = new ArrayList<>()) : clusterEntry; }
}
