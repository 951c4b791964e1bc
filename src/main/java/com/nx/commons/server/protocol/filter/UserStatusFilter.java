/*
 * Blocks requests from banned users, using the uid in the runtime context and setting return code
 * 109 when the checker reports a ban.
 */
package com.nx.commons.server.protocol.filter;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.spi.IUserStatusChecker;
import com.nx.commons.server.servlet.NxRuntimeContext;

public class UserStatusFilter extends NxDefaultParserFilter {

	private IUserStatusChecker checker;

	public UserStatusFilter(IUserStatusChecker checker) {
		this.checker = checker;
	}

	@Override
	public boolean afterParsingRequest(NxRequest request, NxResponse response) {
		long uid = NxRuntimeContext.getContext().getUid();
		// Reads the uid left in the context by an earlier filter such as UserSessionKeyFilter.
		if (checker.isUserBanned(uid)) {// 用户被封停
			response.getHeader().setRetCode(109);
			return false;
		}
		return true;
	}
}
