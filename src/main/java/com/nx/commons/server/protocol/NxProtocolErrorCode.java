/*
 * Lists protocol-layer errors, each with an id, a message pattern with numbered placeholders and a
 * protocol error code. Several constants share a protocol code, such as 101 for read, decompress
 * and parse failures.
 */
package com.nx.commons.server.protocol;

import com.nx.commons.lang.throwable.NxErrorCode;

public enum NxProtocolErrorCode implements NxErrorCode {
	READ_REQUEST_DATA_FAILED(1, "{0:detail}", 101),
	UID_NOT_FOUND(2, "can not find uid in {0}", 103),
	PROTOCOL_VERSION_NOT_MATCH(3, "{0:client} and {1:server} protocol version not match", 105),
	INPUT_DATA_CHECKSUM_ERROR(4, "", 104),
	DECOMPRESS_INPUT_ERROR(5, "", 101),
	PARSE_INPUT_ERROR(6, "{0:detail}", 101),
	WRITE_OUTPUT_ERROR(7, "{0:detail}", 102),
	;
	private final int code;
	private final String message;
	private final int protocolErrcode;

	NxProtocolErrorCode(int subCode, String msg, int protErrcode) {
		// Ids sit in the 110000 block, e.g. subCode 3 gives 110003.
		code = 110 * 1000 + subCode;
		message = msg;
		protocolErrcode = protErrcode;
	}

	@Override
	public int getId() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public Enum<? extends NxErrorCode> getName() {
		return this;
	}

	public int getProtocolErrcode() {
		return protocolErrcode;
	}
}
