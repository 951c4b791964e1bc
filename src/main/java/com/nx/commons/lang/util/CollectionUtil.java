/*
 * Factory methods for HashMap and ArrayList whose type arguments are inferred at the call site.
 */
package com.nx.commons.lang.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class CollectionUtil {
	private CollectionUtil() {
	}

	public static <K, V> Map<K, V> newHashMap() {
		return new HashMap<K, V>();
	}

	public static <E> List<E> newArrayList() {
		return new ArrayList<E>();
	}
}
