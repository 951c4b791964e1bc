/*
 * Coded exception for game logic; it adds nothing to NxSystemException and has no constructor
 * taking a cause.
 */
package com.nx.commons.lang.throwable;

/**
 * 游戏逻辑中带错误码的异常
 */
public class NxGameException extends NxSystemException {
	private static final long serialVersionUID = 1000020111123180514L;

	public NxGameException(NxErrorCode code, String message, Object... args) {
		super(code, message, args);
	}
}
