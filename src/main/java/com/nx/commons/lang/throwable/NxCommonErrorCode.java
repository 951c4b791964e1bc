/*
 * Common error codes whose ids are 100000 plus a sub-code, e.g. RANGE_ERROR is 100002.
 */
package com.nx.commons.lang.throwable;

public enum NxCommonErrorCode implements NxErrorCode {
	CREATE_OBJECT_INSTANCE_ERROR(1),
	RANGE_ERROR(2),
	;
	private final int code;

	NxCommonErrorCode(int subCode) {
		code = 100 * 1000 + subCode;
	}

	@Override
	public int getId() {
		return code;
	}
}
