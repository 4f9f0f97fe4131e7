/* Stand-in for the Universal Messaging realm export XML model class ClusterEntry. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAttribute;

public class ClusterEntry {
	@XmlAttribute private String name;
	private List<ClusterMember> clusterMember;
	private List<ClusterSite> clusterSite;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public List<ClusterMember> getClusterMember() { return clusterMember == null ? (clusterMember = new ArrayList<>()) : clusterMember; }
	public List<ClusterSite> getClusterSite() { return clusterSite == null ? (clusterSite = new ArrayList<>()) : clusterSite; }
}
