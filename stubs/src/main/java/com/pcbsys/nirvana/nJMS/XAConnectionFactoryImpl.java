/* Stand-in for the Universal Messaging JMS class XAConnectionFactoryImpl: a JMS XA connection factory as bound in JNDI (see
   ConnectionFactoryImpl); the deployer passes no default destination. */
package com.pcbsys.nirvana.nJMS;

public class XAConnectionFactoryImpl extends ConnectionFactoryImpl {
	private static final long serialVersionUID = 1L;

	public XAConnectionFactoryImpl(DestinationImpl destination) {
	}
}
