/*
 * Holder for three values of independent types, exposed as public final fields.
 */
package com.nx.commons.lang.util.tuple;

/**
 * 三元组
 */
public class ThreeTuple<A, B, C> {
	public final A first;
	public final B second;
	public final C third;

	public ThreeTuple(A first, B second, C third) {
		this.first = first;
		this.second = second;
		this.third = third;
	}
}
