/*
 * Supplies a generated method's bytecode; every constant it uses must be registered in the given
 * pool so that its index matches the class file.
 */
package com.nx.commons.lang.dclass;

import com.nx.commons.lang.dclass.cstruct.attribute.CodeBean;
import com.nx.commons.lang.dclass.cstruct.constpool.ConstantPool;

import java.io.IOException;

/**
 * 提供动态类中接口方法的字节码，所用的常量登记在给定的常量池中
 */
public interface CodeProvider {
	CodeBean toBinaryCode(ConstantPool pool) throws IOException;
}
