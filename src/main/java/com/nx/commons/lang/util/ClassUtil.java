/*
 * Reflection helpers that wrap checked failures in NxException or NxSystemException: loading a
 * class by name, instantiating it through a no-argument constructor, reading a generic type
 * argument, and opening a class's own class file.
 */
package com.nx.commons.lang.util;

import com.nx.commons.lang.throwable.NxCommonErrorCode;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.throwable.NxSystemException;

import java.io.InputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public final class ClassUtil {
	private ClassUtil() {
	}

	public static Class<?> forName(String className) {
		try {
			// Uses ClassUtil's own loader and initializes the class.
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NxException("class not found : {0}", e, className);
		}
	}

	public static Object newInstance(String className) {
		return newInstance(forName(className));
	}

	public static <T> T newInstance(Class<T> cls) {
		try {
			// Any failure is wrapped with CREATE_OBJECT_INSTANCE_ERROR, including a missing
			// no-argument constructor, denied access, or an exception thrown by the constructor.
			return cls.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new NxSystemException(NxCommonErrorCode.CREATE_OBJECT_INSTANCE_ERROR,
					"can't create instance of {0}", e, cls);
		}
	}

	/**
	 * 泛型类型的第一个类型参数，如 List&lt;Long&gt; 得到 Long；其他类型得到Object
	 */
	public static Class<?> getFirstParameterizedType(Type type) {
		if (type instanceof ParameterizedType) {
			// E.g. Map<String, Long> gives String, List<List<X>> gives List, and List<?> or
			// List<T> gives Object.
			Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
			if (arg instanceof Class) {
				return (Class<?>) arg;
			}
			if (arg instanceof ParameterizedType) {
				return (Class<?>) ((ParameterizedType) arg).getRawType();
			}
		}
		return Object.class;
	}

	/** 类自身的class文件 */
	public static InputStream getClassFileStream(Class<?> cls) {
		// Absolute resource path, e.g. com.a.B$C becomes /com/a/B$C.class; the caller must close
		// the stream.
		InputStream is = cls.getResourceAsStream("/" + cls.getName().replace('.', '/') + ".class");
		if (is == null) {
			throw new NxException("class file of {0} not found", cls.getName());
		}
		return is;
	}
}
