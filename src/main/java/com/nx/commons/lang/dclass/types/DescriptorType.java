/*
 * Builds JVM method descriptors from parameter and return types, given either as Class objects or
 * as Class.getName() strings; the Class overload converts to names and delegates.
 */
package com.nx.commons.lang.dclass.types;

/**
 * 方法描述符，如 (Ljava/lang/String;)I
 */
public final class DescriptorType {
	private DescriptorType() {
	}

	/**
	 * @param paramTypes 参数的类名（Class.getName()的形式）
	 * @param returnType 返回值的类名
	 */
	public static String getDescriptor(String[] paramTypes, String returnType) {
		StringBuilder ret = new StringBuilder("(");
		for (String type : paramTypes) {
			ret.append(getTypeDescriptor(type));
		}
		// E.g. String and int returning boolean gives (Ljava/lang/String;I)Z.
		return ret.append(')').append(getTypeDescriptor(returnType)).toString();
	}

	/**
	 * @param returnType 返回值类型，null表示void
	 */
	public static String getDescriptor(Class<?>[] paramTypes, Class<?> returnType) {
		String[] names = new String[paramTypes.length];
		for (int i = 0; i < names.length; i++) {
			names[i] = paramTypes[i].getName();
		}
		// void.class from Method.getReturnType() also has the name void, so it and null both give
		// V.
		return getDescriptor(names, returnType == null ? "void" : returnType.getName());
	}

	private static String getTypeDescriptor(String type) {
		if (type.startsWith("[")) {
			// 数组的Class.getName()已是描述符形式，只需替换分隔符
			return type.replace('.', '/');
		}
		switch (type) {
		case "int":
			return "I";
		case "long":
			return "J";
		case "double":
			return "D";
		case "float":
			return "F";
		case "char":
			return "C";
		case "byte":
			return "B";
		case "short":
			return "S";
		case "boolean":
			return "Z";
		case "void":
			return "V";
		default:
			// Any other name is treated as a class, e.g. com.a.B becomes Lcom/a/B;.
			return "L" + type.replace('.', '/') + ";";
		}
	}
}
