/*
 * Byte values of the JVM instructions used by the class generator; getCode gives the value that is
 * written into code arrays.
 */
package com.nx.commons.lang.dclass.cstruct.attribute;

/**
 * JVM指令的操作码
 */
public enum OpCode {
	LDC_W(0x13),
	ALOAD_0(0x2a),
	ALOAD_1(0x2b),
	DUP(0x59),
	ARETURN(0xb0),
	RETURN(0xb1),
	INVOKE_VIRTUAL(0xb6),
	INVOKE_SPECIAL(0xb7),
	INVOKE_INTERFACE(0xb9),
	NEW(0xbb),
	;
	private final int code;

	OpCode(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
