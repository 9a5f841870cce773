/*
 * Turns the product list of the firmware update config XML into one string map per product
 * element. Each map holds the product's name attribute plus fileName, versionName, updateType,
 * downloadUrl and introduction, taken from the product's child elements. UpdateManager.parseBleXml
 * calls it on the downloaded config and keeps the map whose name ends the stored device model.
 */
package com.cb.a16.update;

import com.cb.a16.base.BaseApplication;
import com.cb.health.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Parses the product entries of the update config file.
 * 
 */
public class BleXmlParser {

	/**
	 * Products come back in document order. An empty list means the file had no product element,
	 * which parseBleXml treats as nothing to do.
	 */
	public List parseProducts(InputStream ins) throws IOException,
			ParserConfigurationException, SAXException {
		List mHashMapList = new ArrayList();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// reject DOCTYPE declarations so the downloaded XML cannot pull in external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.parse(ins);
		Element element = document.getDocumentElement();
		// getElementsByTagName searches at any depth below the root, not just among its direct
		// children.
		NodeList nodes = element.getElementsByTagName("product");
		Logger.debug("A16-update",
				"BleXmlParser +++++++++++++++++++++++++ nodes:"
						+ nodes.getLength());
		for (int i = 0; i < nodes.getLength(); i++) {
			HashMap hashMap = new HashMap();
			Node node = nodes.item(i);
			Element e = (Element) node;
			Logger.debug("A16-update", "BleXmlParser  nodeName:"+e.getAttribute("name"));
			// getAttribute yields an empty string when name is absent, so every map has a product
			// key.
			hashMap.put("product", e.getAttribute("name"));
			NodeList childNodes = node.getChildNodes();
			for (int j = 0; j < childNodes.getLength(); j++) {
				Node childNode = (Node) childNodes.item(j);
				if (childNode.getNodeType() == Node.ELEMENT_NODE) {
					Element childElement = (Element) childNode;
					String nodeName = childElement.getNodeName();
					Logger.debug("A16-update", "BleXmlParser  nodeName:"+nodeName);
					// This log call reads the first child of every element child, so any empty
					// child element, even an unrecognised one, throws NullPointerException out of
					// the whole parse.
					Logger.debug("A16-update", "BleXmlParser  nodeValue:"+childElement.getFirstChild().getNodeValue());
					if ("fileName".equals(nodeName)) {
						hashMap.put("fileName", childElement
								.getFirstChild().getNodeValue());
					} else if ("versionName".equals(nodeName)) {
						hashMap.put("versionName",
								childElement.getFirstChild().getNodeValue());
					} else if ("updateType".equals(nodeName)) {
						hashMap.put("updateType",
								childElement.getFirstChild().getNodeValue());
					} else if ("downloadUrl".equals(nodeName)) {
						hashMap.put("downloadUrl",
								childElement.getFirstChild().getNodeValue());
					} else if ("introduction".equals(nodeName)) {
						// With Chinese as the app language the first introduction of a product is
						// kept; other languages keep the last one.
						if (BaseApplication.getInstance().isChineseLanguage()) {
							if (!hashMap.containsKey(nodeName)) {
								hashMap.put("introduction",
										childElement.getFirstChild()
												.getNodeValue());
							}
						} else {
							hashMap.put("introduction",
									childElement.getFirstChild()
											.getNodeValue());
						}

					}// handle chinese and english
				}
			}
			mHashMapList.add(hashMap);
		}

		return mHashMapList;
	}

}
