/*
 * Read-only access to a parsed dom4j Document: XPath node selection, and attribute lookup on the
 * selected nodes.
 */
package com.nx.commons.lang.external.xml;

import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * 基于dom4j的XML文档读取
 */
public class XmlParser {
	private final Document document;

	XmlParser(Document document) {
		this.document = document;
	}

	public List<Node> selectNodes(String xpath) {
		return document.selectNodes(xpath);
	}

	/** 节点的属性值，节点不是元素或没有该属性时为null */
	public String attrValue(Node node, String name) {
		// Only elements have attributes, so text nodes, attribute nodes and other node kinds give
		// null.
		return node instanceof Element ? ((Element) node).attributeValue(name) : null;
	}
}
