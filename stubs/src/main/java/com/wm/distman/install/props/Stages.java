/* Stand-in for the Software AG Installer's stages at which a CustomPanel is shown. */
package com.wm.distman.install.props;

public enum Stages {
	POSTPRODSELECT_STAGE, POSTFILECOPY_STAGE
}
