/*
 * REST logic whose execute2 returns null, a message, or the kind text itself; its checks always
 * pass by returning null.
 */
package com.nx.sample.logic.demo;

import com.nx.commons.server.logic.rest.NxJsonMessage;

/**
 * /api/v2/demo/get_reply?kind=…：execute2 的三种返回值
 */
public class GetReplyLogic {

	public NxJsonMessage checkGlobal2() {
		return null;
	}

	public NxJsonMessage validate2(String kind) {
		return null;
	}

	public Object execute2(String kind) {
		// kind must not be null, since equals is called on it.
		if (kind.equals("none")) {
			return null;
		}
		// "message" yields code 5 with "custom"; any other value is returned as it is.
		return kind.equals("message") ? new NxJsonMessage(5, "custom") : kind;
	}
}
