/*
 * The protocol method "Multiply" returns the product of its two longs, which wraps on overflow as
 * Java long arithmetic does.
 */
package com.nx.sample.protocol;

/**
 * 协议方法 "Multiply"：一个类只有一个方法
 */
public class Multiply {

	public long execute(long a, long b) {
		return a * b;
	}
}
