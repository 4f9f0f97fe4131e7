/* Stand-in for the Universal Messaging admin API class nScheduler: a schedule of the realm, its source text
   ("scheduler <name> { ... }"), subject and cluster-wide flag. */
package com.pcbsys.nirvana.nAdminAPI;

public class nScheduler {
	private final String name;
	private final String source;
	private final String subject;
	private final boolean clusterWide;

	nScheduler(String source, String subject, boolean clusterWide) throws nAdminIllegalArgumentException {
		int start = source == null ? -1 : source.indexOf("scheduler");
		int brace = source == null ? -1 : source.indexOf('{');
		if (start < 0 || brace < start + 10 || source.substring(start + 10, brace).trim().isEmpty()) {
			throw new nAdminIllegalArgumentException("Not a schedule source: scheduler <name> { ... } expected");
		}
		this.name = source.substring(start + 10, brace).trim();
		this.source = source;
		this.subject = subject;
		this.clusterWide = clusterWide;
	}

	public String getName() {
		return name;
	}

	public String getSource() {
		return source;
	}

	public String getSubject() {
		return subject;
	}

	public boolean isClusterWide() {
		return clusterWide;
	}
}
