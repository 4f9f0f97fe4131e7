/* Stand-in for the Universal Messaging JNDI context NirvanaContext: a JNDI context kept on the realm that its URL
   names. Each binding is an event of the channel /naming/defaultContext (made when missing) whose properties are
   alias (the bound name), alias.stringRefAddr.type and alias.stringRefAddr.addr (the first address of the object's
   JNDI reference) and the reference's further addresses (e.g. the JMS_my-channels_* settings of a factory); the
   event data is the serialized object. Only lookup, bind, unbind, list and close are provided. */
package com.pcbsys.nirvana.nSpace;

import com.pcbsys.nirvana.client.RealmState;
import com.pcbsys.nirvana.client.nChannelAttributes;
import com.pcbsys.nirvana.client.nConsumeEvent;
import com.pcbsys.nirvana.client.nEventProperties;
import com.pcbsys.nirvana.client.nSessionAttributes;
import com.pcbsys.nirvana.nAdminAPI.nLeafNode;
import com.pcbsys.nirvana.nAdminAPI.nRealmNode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameClassPair;
import javax.naming.NameNotFoundException;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;
import javax.naming.NoPermissionException;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.Referenceable;

public class NirvanaContext extends InitialContext {
	private static final String CHANNEL = "/naming/defaultContext";
	private final RealmState realm;

	public NirvanaContext(Hashtable<?, ?> environment, String url) throws NamingException {
		super(true);
		try {
			nRealmNode node = new nRealmNode(new nSessionAttributes(url), (String) environment.get(Context.SECURITY_PRINCIPAL),
					(String) environment.get(Context.SECURITY_CREDENTIALS));
			if (!node.isAuthorised()) {
				throw new NoPermissionException("Not authorised on realm " + url);
			}
			if (node.findNode(CHANNEL) == null) {
				nChannelAttributes attributes = new nChannelAttributes();
				attributes.setName(CHANNEL);
				attributes.setType(2);
				node.createChannel(attributes, 0, nLeafNode.createACL());
			}
			realm = RealmState.of(url);
		} catch (NamingException e) {
			throw e;
		} catch (Exception e) {
			NamingException ne = new NamingException("Cannot open JNDI context on " + url + ": " + e.getMessage());
			ne.setRootCause(e);
			throw ne;
		}
	}

	private RealmState.Channel channel() throws NamingException {
		RealmState.Channel c = realm.channels.get(CHANNEL);
		if (c == null) {
			throw new NamingException(CHANNEL + " no longer exists on realm " + realm.name);
		}
		return c;
	}

	private nConsumeEvent find(String name) throws NamingException {
		for (nConsumeEvent e : channel().events) {
			if (name.equals(e.getProperties().getString("alias"))) {
				return e;
			}
		}
		return null;
	}

	@Override
	public Object lookup(String name) throws NamingException {
		nConsumeEvent e = find(name);
		if (e == null) {
			throw new NameNotFoundException(name);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(e.getEventData()))) {
			return in.readObject();
		} catch (Exception ex) {
			NamingException ne = new NamingException("Cannot read binding " + name);
			ne.setRootCause(ex);
			throw ne;
		}
	}

	@Override
	public void bind(String name, Object obj) throws NamingException {
		if (find(name) != null) {
			throw new NameAlreadyBoundException(name);
		}
		if (!(obj instanceof Referenceable)) {
			throw new NamingException("Cannot bind " + name + ": not Referenceable");
		}
		Reference ref = ((Referenceable) obj).getReference();
		nEventProperties props = new nEventProperties();
		props.put("alias", name);
		props.put("alias.stringRefAddr.type", ref.get(0).getType());
		props.put("alias.stringRefAddr.addr", ref.get(0).getContent());
		for (int i = 1; i < ref.size(); i++) {
			RefAddr addr = ref.get(i);
			props.put(addr.getType(), addr.getContent());
		}
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(data)) {
			out.writeObject(obj);
		} catch (Exception ex) {
			NamingException ne = new NamingException("Cannot store binding " + name);
			ne.setRootCause(ex);
			throw ne;
		}
		channel().publish(new nConsumeEvent(props, data.toByteArray()));
	}

	@Override
	public void unbind(String name) throws NamingException {
		nConsumeEvent e = find(name);
		if (e != null) {
			channel().events.remove(e);
		}
	}

	/**
	 * The name argument is ignored here, so every binding on /naming/defaultContext is listed
	 * whatever name is passed, unlike a JNDI Context, which lists only the bindings of the context
	 * that the name denotes.
	 */
	@Override
	public NamingEnumeration<NameClassPair> list(String name) throws NamingException {
		List<NameClassPair> pairs = new ArrayList<>();
		for (nConsumeEvent e : channel().events) {
			String alias = e.getProperties().getString("alias");
			pairs.add(new NameClassPair(alias, lookup(alias).getClass().getName()));
		}
		Iterator<NameClassPair> it = pairs.iterator();
		return new NamingEnumeration<NameClassPair>() {
			public boolean hasMore() { return it.hasNext(); }
			public NameClassPair next() { return it.next(); }
			public boolean hasMoreElements() { return it.hasNext(); }
			public NameClassPair nextElement() { return it.next(); }
			public void close() { }
		};
	}
}
