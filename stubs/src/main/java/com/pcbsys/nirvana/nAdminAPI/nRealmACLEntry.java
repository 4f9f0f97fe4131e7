/* Stand-in for the Universal Messaging admin API class nRealmACLEntry: permissions on the realm. */
package com.pcbsys.nirvana.nAdminAPI;

public class nRealmACLEntry extends nACLEntry {
	public nRealmACLEntry(String name, String host) throws nAdminIllegalArgumentException {
		super(name, host);
	}

	public nRealmACLEntry(nSecurityGroup group) throws nAdminIllegalArgumentException {
		super(group);
	}

	public boolean canAccessTheRealm() {
		return is(3);
	}

	public void setAccessTheRealm(boolean b) {
		set(3, b);
	}

	public boolean canConfigureRealm() {
		return is(4);
	}

	public void setConfigureRealm(boolean b) {
		set(4, b);
	}

	public boolean canManageChannels() {
		return is(5);
	}

	public void setManageChannels(boolean b) {
		set(5, b);
	}

	public boolean canManageJoins() {
		return is(6);
	}

	public void setManageJoins(boolean b) {
		set(6, b);
	}

	public boolean canManageRealm() {
		return is(7);
	}

	public void setManageRealm(boolean b) {
		set(7, b);
	}

	public boolean canOverrideConnectionCount() {
		return is(8);
	}

	public void setOverrideConnectionCount(boolean b) {
		set(8, b);
	}

	public boolean canUseAdminAPI() {
		return is(9);
	}

	public void setUseAdminAPI(boolean b) {
		set(9, b);
	}
}
