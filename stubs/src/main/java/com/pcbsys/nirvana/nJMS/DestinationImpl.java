/* Stand-in for the Universal Messaging JMS class DestinationImpl: a JMS destination as bound in JNDI, named after its
   channel or queue; its JNDI reference has type = the class name without "Impl" and address = that name. */
package com.pcbsys.nirvana.nJMS;

import java.io.Serializable;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;

public abstract class DestinationImpl implements Referenceable, Serializable {
	private static final long serialVersionUID = 1L;
	private final String name;

	DestinationImpl(String name) {
		this.name = name;
	}

	@Override
	public Reference getReference() {
		return new Reference(getClass().getName(), new StringRefAddr(getClass().getSimpleName().replace("Impl", ""), name));
	}
}
