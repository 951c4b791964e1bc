/*
 * Converts between JSON text and objects through one shared Jackson ObjectMapper. Parsing reads a
 * top-level Map or List and wraps it in NxJson or NxJsonArray, and every failure is rethrown as
 * NxException.
 */
package com.nx.commons.lang.external.json;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nx.commons.lang.external.json.core.NxJson;
import com.nx.commons.lang.external.json.core.NxJsonArray;
import com.nx.commons.lang.throwable.NxException;

import java.util.List;
import java.util.Map;

/**
 * 基于Jackson的JSON转换
 */
public final class JsonParser {
	private static final ObjectMapper mapper = new ObjectMapper();

	private JsonParser() {
	}

	/** 对象（经由getter）转为JSON文本 */
	public static String toJsonString(Object obj) {
		try {
			return mapper.writeValueAsString(obj);
		} catch (JsonProcessingException e) {
			throw new NxException("can't write json of {0}", e, obj.getClass());
		}
	}

	/**
	 * Text whose top level is not an object fails in read and throws NxException.
	 */
	@SuppressWarnings("unchecked")
	public static NxJson toJsonObject(String text) {
		return new NxJson(read(text, Map.class));
	}

	@SuppressWarnings("unchecked")
	public static NxJsonArray toJsonArray(String text) {
		return new NxJsonArray(read(text, List.class));
	}

	private static <T> T read(String text, Class<T> type) {
		try {
			// Nested objects come back as Maps and arrays as Lists; NxJson's getters wrap them
			// later.
			return mapper.readValue(text, type);
		} catch (Exception e) {
			throw new NxException("can't parse json : {0}", e, text);
		}
	}
}
