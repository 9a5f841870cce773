/*
 * Reads an update description XML into a flat map of strings, keyed by the element names appName,
 * versionCode, versionName, downloadUrl, updateType and introduction. Only direct children of the
 * root element are examined. Each value is the text of the element's first child, and unknown
 * elements are skipped. UpdateManager.parseApkXml passes it the downloaded config file and copies
 * the map into the app update record.
 */
package com.cb.a16.update;

import com.cb.a16.base.BaseApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AppXmlParser {
	/**
	 * A key stays absent when its element is missing, so callers get null from get. An element
	 * with no content makes getFirstChild return null, and the call throws NullPointerException to
	 * the caller.
	 */
	public HashMap parse2(InputStream is) throws IOException,
			ParserConfigurationException, SAXException {
		HashMap hashMap = new HashMap();
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		try {
			// reject DOCTYPE declarations so the downloaded XML cannot pull in external entities
			dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		} catch (ParserConfigurationException e) {
			// feature not supported by this parser
		}
		DocumentBuilder db = dbf.newDocumentBuilder();
		Document document = db.parse(is);
		Element element = document.getDocumentElement();
		NodeList childNodes = element.getChildNodes();
		for (int i = 0; i < childNodes.getLength(); i++) {
			Node childNode = (Node) childNodes.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE) {
				Element childElement = (Element) childNode;
				if ("appName".equals(childElement.getNodeName())) {
					hashMap.put("appName", childElement.getFirstChild()
							.getNodeValue());
				} else if ("versionCode".equals(childElement.getNodeName())) {
					hashMap.put("versionCode", childElement.getFirstChild()
							.getNodeValue());
				} else if ("versionName".equals(childElement.getNodeName())) {
					hashMap.put("versionName", childElement.getFirstChild()
							.getNodeValue());
				} else if ("downloadUrl".equals(childElement.getNodeName())) {
					hashMap.put("downloadUrl", childElement.getFirstChild()
							.getNodeValue());
				} else if ("updateType".equals(childElement.getNodeName())) {
					hashMap.put("updateType", childElement.getFirstChild()
							.getNodeValue());
				} else if ("introduction".equals(childElement.getNodeName())) {
					// When the app language is Chinese, only the first introduction element is
					// kept; otherwise each later one overwrites the earlier, so the last wins.
					// Example: introductions A then B give A in Chinese and B otherwise.
					if (BaseApplication.getInstance().isChineseLanguage()) {
						if (!hashMap.containsKey(childElement.getNodeName())) {
							hashMap.put("introduction", childElement
									.getFirstChild().getNodeValue());
						}
					} else {
						hashMap.put("introduction", childElement
								.getFirstChild().getNodeValue());
					}
				}
			}
		}
		return hashMap;
	}
}
