/*
 * Holds the field and setter pairs that BeanOperationFacade found for one class, in the order it
 * found them.
 */
package com.nx.commons.lang.parser;

import java.util.List;

/**
 * 一个POJO类中带setter的字段
 */
public class BeanOperation {
	private final List<FieldOperation> fieldOperations;

	BeanOperation(List<FieldOperation> fieldOperations) {
		this.fieldOperations = fieldOperations;
	}

	public List<FieldOperation> getFieldOperations() {
		return fieldOperations;
	}
}
