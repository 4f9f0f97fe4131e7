/* Stand-in for the Universal Messaging JMS class QueueConnectionFactoryImpl: a JMS queue connection factory as bound in JNDI (see
   ConnectionFactoryImpl); the deployer passes no default destination. */
package com.pcbsys.nirvana.nJMS;

public class QueueConnectionFactoryImpl extends ConnectionFactoryImpl {
	private static final long serialVersionUID = 1L;

	public QueueConnectionFactoryImpl(DestinationImpl destination) {
	}
}
