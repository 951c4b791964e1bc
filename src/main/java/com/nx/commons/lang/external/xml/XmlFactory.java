/*
 * Parses an XML file with a fresh dom4j SAXReader and wraps the Document in an XmlParser; parse
 * errors become NxException naming the file.
 */
package com.nx.commons.lang.external.xml;

import com.nx.commons.lang.throwable.NxException;

import java.io.File;

import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

public final class XmlFactory {
	private XmlFactory() {
	}

	public static XmlParser parseXmlFile(File file) {
		try {
			return new XmlParser(new SAXReader().read(file));
		} catch (DocumentException e) {
			throw new NxException("parse xml file {0} error", e, file);
		}
	}
}
