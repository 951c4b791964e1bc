/*
 * Wraps a protocol class for reflective calls. The constructor creates one instance and captures
 * that class's declared method and its parameter types. validate checks an argument array against
 * those types, and invoke then calls the method on the stored instance. validate may replace
 * elements with Long values in place, so running it first lets a numeric string reach a long
 * parameter.
 */
package com.nx.commons.server.protocol;

import com.nx.commons.lang.throwable.NxCommonErrorCode;
import com.nx.commons.lang.throwable.NxSystemException;
import com.nx.commons.lang.util.NumberUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NxMethodStruct {
	private Object instance;
	private Method method;
	private Class<?>[] paramsTypes;

	public NxMethodStruct(Class<?> clazz) {
		try {
			instance = clazz.newInstance();
			Method[] methods = clazz.getDeclaredMethods();
			// Only a class with more than one declared method is rejected here; with none,
			// methods[0] throws, and that error surfaces below as CREATE_OBJECT_INSTANCE_ERROR.
			if (methods.length > 1) {
				throw new NxSystemException(NxCommonErrorCode.RANGE_ERROR, "only one \"execute\" method alowed in protocol :{0}", new Object[] { clazz });
			}
			method = methods[0];
			paramsTypes = method.getParameterTypes();
		} catch (NxSystemException e) {
			throw e;
		} catch (Exception e) {
			throw new NxSystemException(NxCommonErrorCode.CREATE_OBJECT_INSTANCE_ERROR, "can't create protocol :{0}", e, clazz);
		}
	}

	public boolean validate(Object[] params) {
		for (int i = 0; i < paramsTypes.length; i++) {
			// An argument passes when its runtime class equals the parameter type or is a subtype
			// of it; otherwise only long or Long parameters get a second chance.
			if (paramsTypes[i] != params[i].getClass() && !paramsTypes[i].isAssignableFrom(params[i].getClass())) {
				if (paramsTypes[i] != long.class && paramsTypes[i] != Long.class) {
					return false;
				} else { // object 将会被认为是string
					// The argument's text is parsed and stored back, e.g. the string "42" becomes
					// 42L in the array, while "4x" fails validation.
					if (NumberUtil.isLong(params[i].toString())) {
						params[i] = Long.parseLong(params[i].toString());
					} else {
						return false;
					}
				}
			}
		}
		return true;
	}

	public Object invoke(Object[] params) throws IllegalArgumentException, IllegalAccessException, InvocationTargetException {
		return method.invoke(instance, params);
	}
}
