package com.zallador.num.install;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Reads the realm server configuration profiles file (server/profiles/profiles.xml):
 * &lt;profiles&gt;&lt;profile .../&gt;...&lt;/profiles&gt;, see {@link UMProfileType}.
 */
public class ServerProfilesReader {

	/**
	 * JAXB binds this wrapper to the root <profiles> element. Field access lets the private list
	 * be filled without setters.
	 */
	@XmlRootElement(name = "profiles")
	@XmlAccessorType(XmlAccessType.FIELD)
	static class Profiles {
		@XmlElement(name = "profile")
		private List<UMProfileType> profiles = new ArrayList<UMProfileType>();
	}

	private final List<UMProfileType> profiles;

	public ServerProfilesReader(String profilesXMLPath) throws JAXBException {
		// A new JAXBContext is built on every construction. A missing or malformed file surfaces
		// as a JAXBException from unmarshal.
		profiles = ((Profiles) JAXBContext.newInstance(Profiles.class).createUnmarshaller()
				.unmarshal(new File(profilesXMLPath))).profiles;
	}

	public List<UMProfileType> getProfiles() {
		// This is the unmarshalled list itself, so a caller's changes to it also change what
		// getDefaultConfigXML finds.
		return profiles;
	}

	/**
	 * @return the configuration file (in the profiles folder) of the default profile, or null when none is default
	 */
	public String getDefaultConfigXML() {
		// The first profile in file order marked default wins. Any later ones marked default are
		// ignored.
		for (UMProfileType profile : profiles) {
			if (profile.isDefaultProfile()) {
				return profile.getConfigurationXML();
			}
		}
		return null;
	}
}
