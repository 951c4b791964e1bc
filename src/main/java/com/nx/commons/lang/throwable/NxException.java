/*
 * Base runtime exception that builds its message by literal token substitution, with an optional
 * cause.
 */
package com.nx.commons.lang.throwable;

/**
 * 非受检异常，消息中的 {0}、{1}… 由参数依次替换
 */
public class NxException extends RuntimeException {
	private static final long serialVersionUID = 1000020111123180512L;

	public NxException(String message, Object... args) {
		super(format(message, args));
	}

	public NxException(String message, Throwable cause, Object... args) {
		super(format(message, args), cause);
	}

	private static String format(String message, Object[] args) {
		if (message == null || args == null) {
			return message;
		}
		String ret = message;
		// Each {i} is replaced everywhere by argument i, e.g. a {0} b {1} with x and 5 gives a x b
		// 5; a null argument becomes the text null, and tokens without an argument stay.
		for (int i = 0; i < args.length; i++) {
			ret = ret.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return ret;
	}
}
