/*
 * Parses the bootstrap file and the configuration file, merges the configuration's root element
 * into the bootstrap's root, and writes the merged bootstrap DOM to the output file. The inputs
 * are only read, so neither changes unless the output file is one of them.
 */
package com.zallador.num.install;

import java.io.File;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * Merges a realm server configuration XML into an instance's bootstrap XML. Elements are matched by tag name and
 * "name" attribute: the attributes of the configuration override those of the bootstrap, matching children are
 * merged the same way, the others are added.
 */
public final class XMLConfigMerger {

	private XMLConfigMerger() {
	}

	public static void mergeAndSave(File out, File bootstrapXml, File configXml)
			throws IOException, SAXException, ParserConfigurationException, TransformerException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document bootstrap = factory.newDocumentBuilder().parse(bootstrapXml);
		Document config = factory.newDocumentBuilder().parse(configXml);
		// The roots are merged directly, without find, so their tag names and name attributes are
		// never compared.
		merge(bootstrap.getDocumentElement(), config.getDocumentElement());
		// A default transformer writes the DOM unchanged, as an identity copy.
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(bootstrap), new StreamResult(out));
	}

	private static void merge(Element target, Element source) {
		NamedNodeMap attributes = source.getAttributes();
		for (int i = 0; i < attributes.getLength(); i++) {
			// A configuration attribute replaces the bootstrap attribute with the same name;
			// bootstrap attributes the configuration lacks are kept.
			target.setAttribute(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
		}
		for (Node child = source.getFirstChild(); child != null; child = child.getNextSibling()) {
			// Only element children take part; text and comment nodes of the configuration are
			// dropped.
			if (child instanceof Element) {
				Element match = find(target, (Element) child);
				if (match != null) {
					merge(match, (Element) child);
				} else {
					// The node belongs to the other document, so it must be imported, deep with
					// its subtree, before it can be appended.
					target.appendChild(target.getOwnerDocument().importNode(child, true));
				}
			}
		}
	}

	private static Element find(Element parent, Element like) {
		for (Node child = parent.getFirstChild(); child != null; child = child.getNextSibling()) {
			// getAttribute returns "" when the attribute is absent, so two unnamed elements with
			// the same tag match. For example, config Property name="CacheSize" value="777" finds
			// bootstrap Property name="CacheSize" and overwrites its value. The first match wins.
			if (child instanceof Element && child.getNodeName().equals(like.getNodeName())
					&& ((Element) child).getAttribute("name").equals(like.getAttribute("name"))) {
				return (Element) child;
			}
		}
		return null;
	}
}
