/* Stand-in for the Universal Messaging admin API class nACLEntry: the permissions of one subject (name@host) or of
   one security group; subclasses add the permissions of channels, the realm and interfaces. */
package com.pcbsys.nirvana.nAdminAPI;

import java.util.BitSet;

public class nACLEntry implements Cloneable {
	private final String name;
	private final String host;
	private final boolean group;
	private BitSet permissions = new BitSet();

	protected nACLEntry(String name, String host) throws nAdminIllegalArgumentException {
		this(name, host, false);
	}

	protected nACLEntry(nSecurityGroup group) throws nAdminIllegalArgumentException {
		this(group == null ? null : group.getName(), null, true);
	}

	private nACLEntry(String name, String host, boolean group) throws nAdminIllegalArgumentException {
		if (name == null || name.trim().isEmpty()) {
			throw new nAdminIllegalArgumentException("An ACL entry needs a subject or group name");
		}
		this.name = name;
		this.host = host;
		this.group = group;
	}

	/** the key of the entry in its ACL: the group name, "Everyone", or name@host */
	String key() {
		return group || name.equals("Everyone") || host == null || host.isEmpty() ? name : name + "@" + host;
	}

	protected boolean is(int permission) {
		return permissions.get(permission);
	}

	protected void set(int permission, boolean b) {
		permissions.set(permission, b);
	}

	public String getName() {
		return name;
	}

	public String getHost() {
		return host;
	}

	public boolean isGroup() {
		return group;
	}

	public boolean canList() {
		return is(0);
	}

	public void setList(boolean b) {
		set(0, b);
	}

	public boolean canModify() {
		return is(1);
	}

	public void setModify(boolean b) {
		set(1, b);
	}

	public boolean hasFullPrivileges() {
		return is(2);
	}

	public void setFullPrivileges(boolean b) {
		set(2, b);
	}

	@Override
	protected nACLEntry clone() {
		try {
			nACLEntry copy = (nACLEntry) super.clone();
			copy.permissions = (BitSet) permissions.clone();
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
