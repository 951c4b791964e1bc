/*
 * Contract for error codes carried by NxSystemException: each code exposes an integer id.
 */
package com.nx.commons.lang.throwable;

/**
 * 错误码
 */
public interface NxErrorCode {
	int getId();
}
