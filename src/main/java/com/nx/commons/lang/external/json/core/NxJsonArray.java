/*
 * JSON array as a list copy of parsed values; nested objects stay plain Maps, not NxJson.
 */
package com.nx.commons.lang.external.json.core;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON数组：解析所得值的List（对象为Map）
 */
public class NxJsonArray extends ArrayList<Object> {
	private static final long serialVersionUID = 1000020111123180516L;

	public NxJsonArray(List<Object> list) {
		super(list);
	}
}
