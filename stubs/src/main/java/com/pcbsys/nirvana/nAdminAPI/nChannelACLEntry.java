/* Stand-in for the Universal Messaging admin API class nChannelACLEntry: permissions on a channel or queue. */
package com.pcbsys.nirvana.nAdminAPI;

public class nChannelACLEntry extends nACLEntry {
	public nChannelACLEntry(String name, String host) throws nAdminIllegalArgumentException {
		super(name, host);
	}

	public nChannelACLEntry(nSecurityGroup group) throws nAdminIllegalArgumentException {
		super(group);
	}

	public boolean canGetLastEID() {
		return is(3);
	}

	public void setGetLastEID(boolean b) {
		set(3, b);
	}

	public boolean canWrite() {
		return is(4);
	}

	public void setWrite(boolean b) {
		set(4, b);
	}

	public boolean canRead() {
		return is(5);
	}

	public void setRead(boolean b) {
		set(5, b);
	}

	public boolean canPurge() {
		return is(6);
	}

	public void setPurge(boolean b) {
		set(6, b);
	}

	public boolean canUseNamedSubscription() {
		return is(7);
	}

	public void setUseNamedSubscription(boolean b) {
		set(7, b);
	}

	public boolean canPop() {
		return is(8);
	}

	public void setPop(boolean b) {
		set(8, b);
	}
}
