/* Stand-in for the Universal Messaging realm export XML model (package com.pcbsys.nirvana.nAdminAPI.xml): fields map to XML. */
@XmlAccessorType(XmlAccessType.FIELD)
package com.pcbsys.nirvana.nAdminAPI.xml;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
