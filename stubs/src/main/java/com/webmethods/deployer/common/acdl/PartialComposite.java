/* Stand-in for the webMethods Deployer's partial composite: the binary and ACDL made from a selection of a composite's assets. */
package com.webmethods.deployer.common.acdl;

import java.io.File;
import java.util.List;

public interface PartialComposite {
	File getPartialBinary();

	File getPartialAcdl();

	List<AcdlReportMessage> getReportMessages();

	boolean cleanup();

	boolean isReplace();

	void setReplace(boolean replace);

	void setPatchId(String patchId);
}
