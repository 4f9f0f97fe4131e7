/* Stand-in for the Universal Messaging admin API class nJoinDetails: one join from a channel to another channel or
   queue (hop count, selector, purge routing, archival). */
package com.pcbsys.nirvana.nAdminAPI;

public class nJoinDetails {
	private final nLeafNode remote;
	private final int hopCount;
	private final String selector;
	private final boolean allowPurge;
	private final boolean archival;

	nJoinDetails(nLeafNode remote, int hopCount, String selector, boolean allowPurge, boolean archival) {
		this.remote = remote;
		this.hopCount = hopCount;
		this.selector = selector;
		this.allowPurge = allowPurge;
		this.archival = archival;
	}

	public nLeafNode getRemoteNode() {
		return remote;
	}

	public int getHopCount() {
		return hopCount;
	}

	public String getSelector() {
		return selector;
	}

	public boolean allowPurgeRequests() {
		return allowPurge;
	}

	public boolean isArchival() {
		return archival;
	}
}
