/*
 * Pairs a field with its setter as matched by BeanOperationFacade; both are fixed at construction.
 */
package com.nx.commons.lang.parser;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 一个字段及其setter
 */
public class FieldOperation {
	private final Field field;
	private final Method setMethod;

	FieldOperation(Field field, Method setMethod) {
		this.field = field;
		this.setMethod = setMethod;
	}

	public Field getField() {
		return field;
	}

	public Method getSetMethod() {
		return setMethod;
	}
}
