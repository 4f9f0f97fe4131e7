/* Stand-in for the Software AG Installer's Windows helper (reached only on Windows). */
package com.wm.distman.helpers;

public interface IWindowsHelper {
	boolean isUserAnAdmin();
}
