/*
 * Turns a separator-delimited name into class-name form.
 */
package com.nx.commons.lang.util;

public final class NameUtil {
	private NameUtil() {
	}

	/**
	 * 分隔的名称转为类名，如 "get_list" 与 '_' 得到 "GetList"
	 */
	public static String $2ClassName(String name, char separator) {
		StringBuilder ret = new StringBuilder(name.length());
		boolean upper = true;
		// The first character and each character after a separator are upper-cased; separators are
		// dropped and repeats collapse, e.g. __a_b gives AB.
		for (char c : name.toCharArray()) {
			if (c == separator) {
				upper = true;
			} else {
				ret.append(upper ? Character.toUpperCase(c) : c);
				upper = false;
			}
		}
		return ret.toString();
	}
}
