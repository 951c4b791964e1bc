/*
 * Rejects a parsed request with return code 111 when the status checker says the current user,
 * read from the runtime context, cannot play.
 */
package com.nx.commons.server.protocol.filter;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.spi.IAppStatusChecker;
import com.nx.commons.server.servlet.NxRuntimeContext;

public class AppStatusFilter extends NxDefaultParserFilter {

	private IAppStatusChecker checker;

	public AppStatusFilter(IAppStatusChecker checker) {
		this.checker = checker;
	}

	@Override
	public boolean afterParsingRequest(NxRequest request, NxResponse response) {
		// Relies on a uid already stored in the context, as UserSessionKeyFilter does.
		if (checker.canPlay(NxRuntimeContext.getContext().getUid())) {
			return true;
		} else {// 当前不可游戏
			response.getHeader().setRetCode(111);
			return false;
		}
	}
}
