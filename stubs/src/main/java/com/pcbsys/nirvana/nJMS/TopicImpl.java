/* Stand-in for the Universal Messaging JMS class TopicImpl: a JMS topic as bound in JNDI (see DestinationImpl). */
package com.pcbsys.nirvana.nJMS;

public class TopicImpl extends DestinationImpl {
	private static final long serialVersionUID = 1L;

	public TopicImpl(String name) {
		super(name);
	}
}
