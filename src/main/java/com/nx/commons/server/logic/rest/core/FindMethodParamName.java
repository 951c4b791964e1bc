/*
 * Reads a method's parameter names out of its declaring class's bytecode, because reflection alone
 * gives only the types. getMethodParamNames opens the class file and walks it in file order:
 * header, constant pool (keeping only UTF-8 strings by index), class header, fields, then the
 * method table. findMethod matches the target by name and by a JVM descriptor built from its
 * reflected signature. getCodeParamNames and getLocalVariableParamNames then pull the names from
 * the Code attribute's LocalVariableTable. Every step consumes an exact byte count, so each skip
 * must match the class file layout or all later reads misalign.
 */
package com.nx.commons.server.logic.rest.core;

import com.nx.commons.lang.NxConsts;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.ClassUtil;
import com.nx.commons.lang.util.CollectionUtil;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

/**
 * 获取方法入参名
 */
public class FindMethodParamName {

	/**
	 * Static utility; no instances are made.
	 */
	private FindMethodParamName() {
	}

	/**
	 * 获取方法入参名
	 *
	 * @param method
	 * @return 入参名列表
	 */
	public static String[] getMethodParamNames(Method method) {
		InputStream is = ClassUtil.getClassFileStream(method
				.getDeclaringClass());
		// Buffers the stream supplied by ClassUtil; closing dis in the finally block also closes
		// that underlying stream.
		DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
		try {

			// skip the magic, minor_version and major_version
			dis.skipBytes(8);

			// The pool must be parsed first because the later sections refer to names only by pool
			// index.
			Map<Integer, String> constInfoMap = parseConstantPool(dis);

			// constInfoMap holds key -1 only when a tag byte of 0 was read during pool parsing; in
			// that case one fewer byte is skipped here.
			skipDefineClass(dis, constInfoMap.containsKey(-1));

			skipField(dis);

			// The method table follows the fields directly, so the stream now sits at
			// methods_count.
			return findMethod(dis, constInfoMap, method);
		} catch (IOException e) {
			throw new NxException("get method param names error.", e);
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
				throw new NxException("", e);
			}
		}

	}

	/**
	 * 获取指定的方法的入参名列表
	 *
	 * @param dis
	 * @param constInfoMap
	 * @param method
	 * @return 入参名列表
	 * @throws IOException
	 */
	private static String[] findMethod(DataInputStream dis,
			Map<Integer, String> constInfoMap, Method method)
			throws IOException {
		// Built once so that every method entry's descriptor can be compared with it; matching on
		// the descriptor as well as the name tells overloads apart.
		String methodDescriptor = getMethodDescriptor(method);

		int methodCount = dis.readShort();

		for (int i = 0; i < methodCount; i++) {
			// Each method_info starts with access_flags(2), name_index(2), descriptor_index(2) and
			// attributes_count(2); only the flags are skipped.
			dis.skipBytes(2);
			int nameIndex = dis.readShort();
			String name = constInfoMap.get(nameIndex);

			int descriptorIndex = dis.readShort();
			String descriptor = constInfoMap.get(descriptorIndex);

			// Example: for void f(int, String) a match needs the name "f" and the descriptor
			// "(ILjava/lang/String;)V".
			boolean skipFlg = !method.getName().equals(name)
					|| !descriptor.equals(methodDescriptor);

			int attrCount = dis.readShort();
			// Non-matching methods have their attributes skipped by length, so the stream lands on
			// the next method_info.
			if (skipFlg) {
				skipAttrs(dis, attrCount);
			} else {
				for (int m = 0; m < attrCount; m++) {
					int attrNameIndex = dis.readShort();
					String attrName = constInfoMap.get(attrNameIndex);
					int length = dis.readInt();
					// Only the Code attribute is parsed; other attributes of the matching method
					// are skipped by their declared length.
					if ("Code".equals(attrName)) {
						return getCodeParamNames(dis, constInfoMap);
					}
					dis.skipBytes(length);
				}
			}
		}
		// Reached when no entry matches, or when the matching entry has no Code attribute, as with
		// abstract or native methods.
		throw new NxException("can't find method " + method + " in class : ");
	}

	/**
	 * 获取当前方法块中的Code属性中的入参名列表
	 *
	 * @param dis
	 * @param constInfoMap
	 * @return 入参名
	 * @throws IOException
	 */
	private static String[] getCodeParamNames(DataInputStream dis,
			Map<Integer, String> constInfoMap) throws IOException {

		dis.skipBytes(4); // 跳过max_stack和max_locals

		// Layout after max_stack and max_locals: code_length(4) followed by that many bytes of
		// code.
		int codeLength = dis.readInt();
		dis.skipBytes(codeLength); // 跳过code内容

		int exLength = dis.readShort();
		// Each exception_table entry is four u2 fields, 8 bytes in all.
		dis.skipBytes(exLength * 8); // 跳过Exception内容

		// The Code attribute's own nested attributes follow; LocalVariableTable is present only
		// when the class was compiled with local variable debug info.
		int codeAttrCount = dis.readShort();
		for (int n = 0; n < codeAttrCount; n++) {
			int codeAttrNameIndex = dis.readShort();
			String codeAttrName = constInfoMap.get(codeAttrNameIndex);
			int length = dis.readInt();
			if (codeAttrName.equals("LocalVariableTable")) {
				return getLocalVariableParamNames(dis, constInfoMap);
			}
			dis.skipBytes(length);
		}
		// Returns null, not an empty array, when the Code attribute carries no LocalVariableTable.
		return null;
	}

	/**
	 * 获取LocalVariableTable属性中的入参
	 *
	 * @param dis
	 * @param constInfoMap
	 * @return 入参名列表
	 * @throws IOException
	 */
	private static String[] getLocalVariableParamNames(DataInputStream dis,
			Map<Integer, String> constInfoMap) throws IOException {

		List<String> ret = CollectionUtil.newArrayList();

		// Each entry is start_pc, length, name_index, descriptor_index and index, 2 bytes each;
		// only start_pc and the name are used.
		int count = dis.readShort();
		for (int i = 0; i < count; i++) {
			int start = dis.readShort();
			dis.skipBytes(2); // 跳过length
			int nameIndex = dis.readShort();
			String name = constInfoMap.get(nameIndex);

			// Skips descriptor_index and index.
			dis.skipBytes(4);

			// Parameters are live from bytecode offset 0, so start_pc 0 selects them, and "this"
			// is dropped for instance methods; names come out in table order.
			if (start == 0 && !name.equals("this") && !name.equals("super")) {
				ret.add(name);
			}
		}

		return ret.toArray(NxConsts.EMPTY_STRING_ARRAY);
	}

	/**
	 * 跳过Field信息块
	 *
	 * @param dis
	 * @throws IOException
	 */
	private static void skipField(DataInputStream dis) throws IOException {
		int fieldCount = dis.readShort();
		for (int i = 0; i < fieldCount; i++) {
			// field_info starts with access_flags, name_index and descriptor_index (6 bytes)
			// before attributes_count.
			dis.skipBytes(6);
			int attrCount = dis.readShort();
			skipAttrs(dis, attrCount);
		}
	}

	/**
	 * 跳过Class定义块
	 *
	 * @param dis
	 * @throws IOException
	 */
	private static void skipDefineClass(DataInputStream dis, boolean needFixed)
			throws IOException {
		// Normally skips 6 bytes (access_flags, this_class, super_class), or 5 when needFixed is
		// set.
		dis.skipBytes(6 - (needFixed ? 1 : 0));
		// Access Flag(2)
		// This class(2)
		// Super class(2)

		int interfaceCount = dis.readShort();
		// Each interface entry is one u2 constant-pool index.
		dis.skipBytes(interfaceCount * 2);
	}

	/**
	 * 根据方法信息获得方法签名结构
	 *
	 * @param method
	 * @return 方法签名
	 */
	private static String getMethodDescriptor(Method method) {
		// Example: a method (int[] a, String b) returning long gives "([ILjava/lang/String;)J".
		StringBuilder ret = new StringBuilder("(");
		Class<?>[] classes = method.getParameterTypes();
		if (classes != null) {
			for (Class<?> cls : classes) {
				ret.append(getDescriptor(cls));
			}
		}
		ret.append(")");
		ret.append(getDescriptor(method.getReturnType()));
		return ret.toString();
	}

	/**
	 * 根据类信息获得class类结构
	 *
	 * @param cls
	 * @return class类签名
	 */
	private static String getDescriptor(Class<?> cls) {
		// Primitive letters follow the JVM descriptor grammar; V appears only for return types.
		if (cls.isPrimitive()) {
			if (cls == int.class) {
				return "I";
			} else if (cls == long.class) {
				return "J";
			} else if (cls == double.class) {
				return "D";
			} else if (cls == float.class) {
				return "F";
			} else if (cls == char.class) {
				return "C";
			} else if (cls == byte.class) {
				return "B";
			} else if (cls == short.class) {
				return "S";
			} else if (cls == boolean.class) {
				return "Z";
			} else if (cls == void.class) {
				return "V";
			} else {
				throw new RuntimeException("???");
			}
		} else if (cls.isArray()) {
			// Recurses once per dimension, so int[][] becomes "[[I".
			return "[" + getDescriptor(cls.getComponentType());
		} else {
			// Package dots become slashes, e.g. java.lang.String gives "Ljava/lang/String;";
			// nested classes keep getName's '$' form.
			return "L" + cls.getName().replaceAll("\\.", "/") + ";";
		}
	}

	/**
	 * 跳过属性信息
	 *
	 * @param dis
	 * @param attrCount
	 * @throws IOException
	 */
	private static void skipAttrs(DataInputStream dis, int attrCount)
			throws IOException {
		for (int i = 0; i < attrCount; i++) {
			// Each attribute is name_index(2) and length(4), followed by length bytes.
			dis.skipBytes(2); // 跳过name
			int attrContentLength = dis.readInt();
			dis.skipBytes(attrContentLength);
		}
	}

	/**
	 * 解析常量池,实际只保存 CONST_UTF8
	 *
	 * @param dis
	 * @return key:常量值索引, value:常量值
	 * @throws IOException
	 */
	private static Map<Integer, String> parseConstantPool(DataInputStream dis)
			throws IOException {
		Map<Integer, String> ret = CollectionUtil.newHashMap();

		int count = dis.readShort();
		// Pool indices run from 1 to count-1, and i is the same index that name_index fields refer
		// to.
		for (int i = 1; i < count; i++) {
			int type = dis.readByte();
			if (type == 0) {
				ret.put(-1, "");
			} else if (type == ConstantType.CONST_UTF8.ordinal()) {
				// readUTF reads a u2 length followed by modified UTF-8, which is the same layout
				// as CONSTANT_Utf8_info.
				ret.put(i, dis.readUTF());
			} else {
				// Non-UTF-8 entries are skipped by the fixed payload size given in ConstantType.
				dis.skipBytes(ConstantType.length(type));
				// long与double在常量池中占两个索引
				if (type == ConstantType.CONST_LONG.ordinal()
						|| type == ConstantType.CONST_DOUBLE.ordinal()) {
					i++;
				}
			}
		}

		return ret;
	}

	/**
	 * 常量池类型定义
	 */
	private enum ConstantType {

		/**
		 * Order matters: each constant's ordinal equals its class-file tag byte (UTF8 1, Long 5,
		 * MethodHandle 15, InvokeDynamic 18), and the argument is the payload size after the tag;
		 * UNKNOWN entries fill unused tags.
		 */
		UNKNOWN_0(0), CONST_UTF8(0), UNKNOWN_2(0), CONST_INTEGER(4), CONST_FLOAT(
				4), CONST_LONG(8), CONST_DOUBLE(8), CONST_CLASS(2), CONST_STRING(
				2), CONST_FIELD(4), CONST_METHOD(4), CONST_INTERFACEMETHOD(4), CONST_NAMEANDTYPE(
				4), UNKNOWN_13(0), UNKNOWN_14(0), CONST_METHODHANDLE(
				3), CONST_METHODTYPE(2), UNKNOWN_17(0), CONST_INVOKEDYNAMIC(4);

		private final int length;

		private ConstantType(int length) {
			this.length = length;
		}

		/**
		 * 获得常量池中type对应的长度
		 *
		 * @param type
		 * @return 长度
		 */
		public static int length(int type) {
			// The tag indexes values() directly, e.g. tag 7 gives 2 bytes for a class reference.
			return values()[type].length;
		}
	}
}
