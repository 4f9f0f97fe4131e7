/* Stand-in for the Software AG Installer's panel types of CustomPanel. */
package com.wm.distman.install.props;

public enum PanelTypes {
	WIZARD_PANEL, PROGRESSGROUP_PANEL
}
