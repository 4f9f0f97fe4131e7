/* Stand-in for the Universal Messaging realm export XML model class ClusterSite. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import java.util.ArrayList;
import java.util.List;
import javax.xml.bind.annotation.XmlAttribute;

public class ClusterSite {
	@XmlAttribute private String name;
	@XmlAttribute private boolean isPrime;
	private List<SiteMember> siteMember;

	public String getName() { return name; }
	public void setName(String v) { name = v; }
	public boolean isIsPrime() { return isPrime; }
	public void setIsPrime(boolean v) { isPrime = v; }
	public List<SiteMember> getSiteMember() { return siteMember == null ? (siteMember = new ArrayList<>()) : siteMember; }
}
