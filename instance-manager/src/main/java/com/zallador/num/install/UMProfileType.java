/*
 * Holds one profile element of the profiles file, bound by JAXB field access so each attribute
 * fills the field of the same name, read back through getters.
 */
package com.zallador.num.install;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A realm server configuration profile of server/profiles/profiles.xml:
 * &lt;profile name="" description="" configurationXML="file in the profiles folder" default="true|false"/&gt;
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class UMProfileType {

	@XmlAttribute(required = true)
	private String name;

	@XmlAttribute
	private String description;

	@XmlAttribute(required = true)
	private String configurationXML;

	/**
	 * "default" is a Java keyword, so the attribute is mapped onto another field name; if the
	 * attribute is absent, the field stays false.
	 */
	@XmlAttribute(name = "default")
	private boolean defaultProfile;

	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public String getConfigurationXML() {
		return configurationXML;
	}

	public boolean isDefaultProfile() {
		return defaultProfile;
	}
}
