/*
 * JSON object as an insertion-ordered map of parsed values; its getters wrap nested maps and lists
 * or convert scalars when read.
 */
package com.nx.commons.lang.external.json.core;

import com.nx.commons.lang.external.json.JsonParser;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * JSON对象：解析所得值的Map
 */
public class NxJson extends LinkedHashMap<String, Object> {
	private static final long serialVersionUID = 1000020111123180515L;

	public NxJson(Map<String, Object> map) {
		super(map);
	}

	@SuppressWarnings("unchecked")
	public NxJson getNxJson(String key) {
		Object value = get(key);
		// Wraps a copy of the nested map, so puts on the result don't change this object; a value
		// that is not a map fails the cast.
		return value == null ? null : new NxJson((Map<String, Object>) value);
	}

	@SuppressWarnings("unchecked")
	public NxJsonArray getNxJsonArray(String key) {
		Object value = get(key);
		return value == null ? null : new NxJsonArray((List<Object>) value);
	}

	/** 字符串原样返回；数值、对象、数组返回其JSON文本；不存在时为null */
	public String getString(String key) {
		Object value = get(key);
		// Non-string values are written back as JSON, e.g. the number 12 gives the text 12 and a
		// nested map gives text such as {"a":1}.
		if (value == null || value instanceof String) {
			return (String) value;
		}
		return JsonParser.toJsonString(value);
	}

	public Integer getInteger(String key) {
		Object value = get(key);
		// Numbers are truncated by intValue, e.g. 3.9 gives 3; a string such as " 42 " is trimmed
		// and parsed, and non-numeric text throws NumberFormatException.
		if (value instanceof Number) {
			return ((Number) value).intValue();
		}
		return value == null ? null : Integer.valueOf(value.toString().trim());
	}
}
