/* Stand-in for the installer's SimplifiedActionListener: told when the user changes a field of a wizard panel. */
package com.zallador.distman.utils;

public interface SimplifiedActionListener {
	boolean actionPerformed(String id, Object event, boolean install, boolean done);
}
