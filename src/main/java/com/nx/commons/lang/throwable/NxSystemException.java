/*
 * NxException that also carries an NxErrorCode, set at construction with or without a cause and
 * read back with getCode.
 */
package com.nx.commons.lang.throwable;

/**
 * 带错误码的系统异常
 */
public class NxSystemException extends NxException {
	private static final long serialVersionUID = 1000020111123180513L;

	private final NxErrorCode code;

	public NxSystemException(NxErrorCode code, String message, Object... args) {
		super(message, args);
		this.code = code;
	}

	public NxSystemException(NxErrorCode code, String message, Throwable cause, Object... args) {
		super(message, cause, args);
		this.code = code;
	}

	public NxErrorCode getCode() {
		return code;
	}
}
