/* Part of the stand-in for the Universal Messaging realm export XML model: the permission flags of its QueueACLEntry and QueueGroupACLEntry classes. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class QueueAclFlags extends AclFlags {
	@XmlAttribute private boolean peek;
	@XmlAttribute private boolean pop;
	@XmlAttribute private boolean push;
	@XmlAttribute private boolean purge;

	public boolean isPeek() { return peek; }
	public void setPeek(boolean v) { peek = v; }
	public boolean isPop() { return pop; }
	public void setPop(boolean v) { pop = v; }
	public boolean isPush() { return push; }
	public void setPush(boolean v) { push = v; }
	public boolean isPurge() { return purge; }
	public void setPurge(boolean v) { purge = v; }
}
