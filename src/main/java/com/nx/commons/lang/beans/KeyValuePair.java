/*
 * Pairs a key with a value; both are fixed at construction and only read afterwards.
 */
package com.nx.commons.lang.beans;

/**
 * 键值对
 */
public class KeyValuePair<K, V> {
	private final K key;
	private final V value;

	public KeyValuePair(K key, V value) {
		this.key = key;
		this.value = value;
	}

	public K getKey() {
		return key;
	}

	public V getValue() {
		return value;
	}
}
