package com.nx.commons.lang.throwable;

public enum NxCommonErrorCode implements NxErrorCode {
	CREATE_OBJECT_INSTANCE_ERROR(1, "can not create instance of {0}"),
	RANGE_ERROR(2, "{0} out of range"),
	;
	private final int code;
	private final String message;

	NxCommonErrorCode(int subCode, String msg) {
		code = 100 * 1000 + subCode;
		message = msg;
	}

	@Override
	public int getId() {
		return code;
	}

	public String getMessage() {
		return message;
	}
}
