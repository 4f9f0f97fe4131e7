/* Stand-in for the Universal Messaging admin API class nInterfaceManager: the realm's interfaces. An added interface
   is named by its kind and the count of that kind (nsp0, nsp1, nhps0, shm0, ...); two network interfaces cannot
   share a port. */
package com.pcbsys.nirvana.nAdminAPI;

import com.pcbsys.nirvana.client.RealmState;

import java.util.Vector;

/**
 * This stub keeps interfaces only in the in-memory RealmState list, while in the library adding,
 * changing or removing an interface is sent to the realm server.
 */
public class nInterfaceManager {
	private final RealmState state;

	nInterfaceManager(RealmState state) {
		this.state = state;
	}

	public Vector<nInterfaceStatus> getInterfaces() {
		Vector<nInterfaceStatus> list = new Vector<>();
		state.interfaces.forEach(i -> list.add(new nInterfaceStatus(i)));
		return list;
	}

	private int count(String prefix) {
		return (int) state.interfaces.stream().filter(i -> i.prefix().equals(prefix)).count();
	}

	public int getNumberOfNSP() { return count("nsp"); }
	public int getNumberOfNSPS() { return count("nsps"); }
	public int getNumberOfNHP() { return count("nhp"); }
	public int getNumberOfNHPS() { return count("nhps"); }

	public nInterfaceStatus findInterface(String name) {
		for (nInterface i : state.interfaces) {
			if (i.getName().equals(name)) {
				return new nInterfaceStatus(i);
			}
		}
		return null;
	}

	public void addInterface(nInterface iface) throws nBaseAdminException {
		for (nInterface i : state.interfaces) {
			if (i == iface || iface.getPort() != 0 && i.getPort() == iface.getPort()) {
				throw new nBaseAdminException("Port " + iface.getPort() + " is already used by interface " + i.getName());
			}
		}
		int n = count(iface.prefix());
		while (findInterface(iface.prefix() + n) != null) {
			n++;
		}
		iface.name = iface.prefix() + n;
		state.interfaces.add(iface);
	}

	public void modInterface(nInterface iface) throws nBaseAdminException {
		nInterfaceStatus old = findInterface(iface.getName());
		if (old == null) {
			throw new nBaseAdminException("No interface " + iface.getName());
		}
		state.interfaces.set(state.interfaces.indexOf(old.getInterface()), iface);
	}

	public void delInterface(nInterface iface) throws nBaseAdminException {
		if (!state.interfaces.remove(iface)) {
			throw new nBaseAdminException("No interface " + iface.getName());
		}
	}
}
