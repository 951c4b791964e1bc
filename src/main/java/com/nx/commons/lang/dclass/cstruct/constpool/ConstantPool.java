/*
 * Builds a class file's constant pool step by step. The first time an entry's content is seen, its
 * bytes go to an internal stream and a new index is returned; a repeat returns the stored index.
 * Compound entries register their parts first, so parts always get lower indexes. writeTo must
 * come after all constants are added, because it writes the count and bytes as they stand at that
 * moment.
 */
package com.nx.commons.lang.dclass.cstruct.constpool;

import com.nx.commons.lang.util.CollectionUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * class文件的常量池：每个常量只登记一次，返回其在池中的下标（从1开始）
 */
public class ConstantPool {
	private static final int UTF8 = 1;
	private static final int CLASS = 7;
	private static final int STRING = 8;
	private static final int METHOD_REF = 10;
	private static final int INTERFACE_METHOD_REF = 11;
	private static final int NAME_AND_TYPE = 12;

	/**
	 * Utf8 keys are U plus the text; reference keys are tag:first:second, which begin with a digit
	 * and so never clash with Utf8 keys.
	 */
	private final Map<String, Integer> indexes = CollectionUtil.newHashMap();
	private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	private final DataOutputStream out = new DataOutputStream(bytes);
	/**
	 * Next index to hand out; indexes start at 1 and grow by one per entry.
	 */
	private int count = 1;

	public int getUtf8Constant(String value) throws IOException {
		Integer index = indexes.get("U" + value);
		if (index != null) {
			return index;
		}
		out.writeByte(UTF8);
		out.writeUTF(value);
		return register("U" + value);
	}

	/** @param className 以点分隔的类名 */
	public int getClassConstant(String className) throws IOException {
		// Dots become slashes to give the internal form, e.g. java.lang.Object becomes
		// java/lang/Object.
		return getRefConstant(CLASS, getUtf8Constant(className.replace('.', '/')), -1);
	}

	public int getStringConstant(String value) throws IOException {
		return getRefConstant(STRING, getUtf8Constant(value), -1);
	}

	/**
	 * On an empty pool, Object <init> ()V yields Utf8 java/lang/Object at 1, Class at 2, Utf8
	 * <init> at 3, Utf8 ()V at 4, NameAndType at 5 and Methodref at 6.
	 */
	public int getMethodConstant(String methodName, String className, String descriptor) throws IOException {
		return getRefConstant(METHOD_REF, getClassConstant(className), getNameAndType(methodName, descriptor));
	}

	public int getInterfaceMethodConstant(String methodName, String className, String descriptor)
			throws IOException {
		return getRefConstant(INTERFACE_METHOD_REF, getClassConstant(className),
				getNameAndType(methodName, descriptor));
	}

	private int getNameAndType(String name, String descriptor) throws IOException {
		return getRefConstant(NAME_AND_TYPE, getUtf8Constant(name), getUtf8Constant(descriptor));
	}

	/** 引用其他常量的常量，second为-1时只有一个引用 */
	private int getRefConstant(int tag, int first, int second) throws IOException {
		String key = tag + ":" + first + ":" + second;
		Integer index = indexes.get(key);
		if (index != null) {
			return index;
		}
		out.writeByte(tag);
		out.writeShort(first);
		// Class and String entries pass -1 and carry one two-byte index; the other kinds carry
		// two.
		if (second >= 0) {
			out.writeShort(second);
		}
		return register(key);
	}

	private int register(String key) {
		indexes.put(key, count);
		return count++;
	}

	/** 写出constant_pool_count及全部常量 */
	public void writeTo(DataOutputStream dos) throws IOException {
		// count is one more than the number of entries, which is what constant_pool_count holds;
		// in the example above it is 7.
		dos.writeShort(count);
		// Flush so that everything written through the data stream has reached the byte buffer
		// before it is copied.
		out.flush();
		bytes.writeTo(dos);
	}
}
