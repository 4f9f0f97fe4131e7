/* Part of the stand-in for the Universal Messaging realm export XML model: the permission flags that its channel, queue and realm ACL entry classes share. */
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlTransient;

@XmlTransient
public abstract class AclFlags {
	@XmlAttribute private boolean listACLEntries;
	@XmlAttribute private boolean modifyACLEntries;
	@XmlAttribute private boolean fullControl;

	public boolean isListACLEntries() { return listACLEntries; }
	public void setListACLEntries(boolean v) { listACLEntries = v; }
	public boolean isModifyACLEntries() { return modifyACLEntries; }
	public void setModifyACLEntries(boolean v) { modifyACLEntries = v; }
	public boolean isFullControl() { return fullControl; }
	public void setFullControl(boolean v) { fullControl = v; }
}
