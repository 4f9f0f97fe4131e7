/* Stand-in for the Universal Messaging JMS class TopicConnectionFactoryImpl: a JMS topic connection factory as bound in JNDI (see
   ConnectionFactoryImpl); the deployer passes no default destination. */
package com.pcbsys.nirvana.nJMS;

public class TopicConnectionFactoryImpl extends ConnectionFactoryImpl {
	private static final long serialVersionUID = 1L;

	public TopicConnectionFactoryImpl(DestinationImpl destination) {
	}
}
