/*
 * REST logic for v1 greet: a language check, a name check, then a map of computed fields.
 * Returning null from a check lets the request go on.
 */
package com.nx.sample.logic.demo;

import com.nx.commons.server.logic.rest.NxJsonMessage;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * /api/v1/demo/greet?name=Ann&amp;age=3&amp;tag=a&amp;tag=b
 */
public class GreetLogic {

	/** 只接受中文或英文 */
	public NxJsonMessage checkGlobal1(String lang) {
		// An empty lang, "en" or "zh" passes; any other value gives code 1.
		return lang.isEmpty() || lang.equals("en") || lang.equals("zh") ? null
				: new NxJsonMessage(1, "unsupported lang " + lang);
	}

	public NxJsonMessage validate1(String name, int age, List<String> tag) {
		return name.isEmpty() ? new NxJsonMessage(2, "name is empty") : null;
	}

	public Object execute1(String name, int age, List<String> tag) {
		// LinkedHashMap keeps insertion order, which fixes the key order in the JSON that
		// RestServletTest compares exactly.
		Map<String, Object> ret = new LinkedHashMap<String, Object>();
		ret.put("greeting", "Hello, " + name);
		ret.put("nextAge", age + 1);
		// ["a","b"] becomes "a+b"; an empty list gives "".
		ret.put("tags", String.join("+", tag));
		return ret;
	}
}
