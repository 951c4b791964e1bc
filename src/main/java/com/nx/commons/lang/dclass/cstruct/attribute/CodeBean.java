/*
 * Holds a method's bytecode and maximum operand stack depth, as DynamicClass writes them into the
 * method's Code attribute.
 */
package com.nx.commons.lang.dclass.cstruct.attribute;

/**
 * 方法的字节码及其操作数栈深度
 */
public class CodeBean {
	private final byte[] code;
	private final int maxStack;

	public CodeBean(byte[] code, int maxStack) {
		this.code = code;
		this.maxStack = maxStack;
	}

	public byte[] getCode() {
		return code;
	}

	public int getMaxStack() {
		return maxStack;
	}
}
