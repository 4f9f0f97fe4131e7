/*
 * Stand-in for the webMethods Deployer's ACDL manager: reads and writes an ACDL file in a plain XML format of its own,
 *   <composite name=".." type=".."> <property name=".."><value>..</value></property>
 *     <asset name=".." type=".."> <dependency>..</dependency> <property ..>..</property> </asset> ... </composite>
 */
package com.webmethods.deployer.common.acdl;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class AcdlManager {

	public AcdlCompositeAsset loadFromInputStream(InputStream in) throws Exception {
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
		AcdlCompositeAsset composite = new AcdlCompositeAsset(root.getAttribute("name"), root.getAttribute("type"));
		readContent(root, composite);
		for (Element e : children(root, "asset")) {
			AcdlAsset asset = new AcdlAsset(e.getAttribute("name"), e.getAttribute("type"));
			readContent(e, asset);
			composite.getAssets().add(asset);
		}
		return composite;
	}

	public void save(AcdlCompositeAsset composite, OutputStream out) throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element root = writeAsset(doc, "composite", composite);
		doc.appendChild(root);
		for (AcdlAsset asset : composite.getAssets()) {
			root.appendChild(writeAsset(doc, "asset", asset));
		}
		Transformer t = TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty(OutputKeys.INDENT, "yes");
		t.transform(new DOMSource(doc), new StreamResult(out));
	}

	private static void readContent(Element e, AcdlAsset asset) {
		for (Element d : children(e, "dependency")) {
			asset.getDependencies().add(new AcdlAssetDependency(d.getTextContent()));
		}
		for (Element p : children(e, "property")) {
			List<String> values = new ArrayList<>();
			for (Element v : children(p, "value")) {
				values.add(v.getTextContent());
			}
			asset.getProperties().add(new AcdlAssetProperty(p.getAttribute("name"), values));
		}
	}

	private static Element writeAsset(Document doc, String tag, AcdlAsset asset) {
		Element e = doc.createElement(tag);
		e.setAttribute("name", asset.getName());
		e.setAttribute("type", asset.getImplementation().getType());
		for (AcdlAssetDependency d : asset.getDependencies()) {
			e.appendChild(doc.createElement("dependency")).setTextContent(d.getDependency());
		}
		for (AcdlAssetProperty p : asset.getProperties()) {
			Element pe = (Element) e.appendChild(doc.createElement("property"));
			pe.setAttribute("name", p.getName());
			for (String v : p.getValues()) {
				pe.appendChild(doc.createElement("value")).setTextContent(v);
			}
		}
		return e;
	}

	private static List<Element> children(Element parent, String tag) {
		List<Element> list = new ArrayList<>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && n.getNodeName().equals(tag)) {
				list.add((Element) n);
			}
		}
		return list;
	}
}
