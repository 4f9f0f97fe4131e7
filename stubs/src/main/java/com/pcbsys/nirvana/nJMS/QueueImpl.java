/* Stand-in for the Universal Messaging JMS class QueueImpl: a JMS queue as bound in JNDI (see DestinationImpl). */
package com.pcbsys.nirvana.nJMS;

public class QueueImpl extends DestinationImpl {
	private static final long serialVersionUID = 1L;

	public QueueImpl(String name) {
		super(name);
	}
}
