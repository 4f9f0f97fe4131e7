/* Stand-in for the Universal Messaging realm export XML model class ClusterMember. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;

public class ClusterMember {
	@XmlAttribute private String name;
	@XmlAttribute private String rname;
	@XmlAttribute private boolean canBeMaster;

	public void setName(String v) { name = v; }
	public String getRname() { return rname; }
	public void setRname(String v) { rname = v; }
	public boolean isCanBeMaster() { return canBeMaster; }
	public void setCanBeMaster(boolean v) { canBeMaster = v; }
}
