/* Stand-in for the Universal Messaging client API class nConflationAttributes: action (0 drop, 1 merge) and interval. */
package com.pcbsys.nirvana.client;

public class nConflationAttributes {
	private final int action;
	private final int interval;

	public nConflationAttributes(int action, int interval) throws nIllegalArgumentException {
		if (action != 0 && action != 1 || interval < 0) {
			throw new nIllegalArgumentException("Invalid conflation action " + action + " interval " + interval);
		}
		this.action = action;
		this.interval = interval;
	}

	public int getAction() {
		return action;
	}

	public int getInterval() {
		return interval;
	}
}
