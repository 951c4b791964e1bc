/*
 * Factory that lets type inference supply ThreeTuple's three type arguments.
 */
package com.nx.commons.lang.util.tuple;

/**
 * 元组的创建
 */
public final class Tuple {
	private Tuple() {
	}

	public static <A, B, C> ThreeTuple<A, B, C> tuple(A first, B second, C third) {
		return new ThreeTuple<A, B, C>(first, second, third);
	}
}
