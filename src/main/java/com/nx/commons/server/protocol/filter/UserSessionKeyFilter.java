/*
 * Resolves the request's session key to a user id and stores that id in the runtime context for
 * filters that later read the uid. Each failure sets return code 108: an empty key, a lookup
 * exception, or a uid of zero or below.
 */
package com.nx.commons.server.protocol.filter;

import com.nx.commons.lang.util.StringUtil;
import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.spi.IUserIdHandler;
import com.nx.commons.server.servlet.NxRuntimeContext;

/**
 * 验证sessionkey，并在运行期上下文中保存该sessionkey所对应的uid
 */
public class UserSessionKeyFilter extends NxDefaultParserFilter {

	private IUserIdHandler handler;

	public UserSessionKeyFilter(IUserIdHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean afterParsingRequest(NxRequest request, NxResponse response) {
		String sk = request.getHeader().getSessionKey();
		if (StringUtil.isEmpty(sk)) {
			response.getHeader().setRetCode(108);
			return false;
		}
		long uid;
		try {
			uid = handler.getUserId(sk);
		} catch (Exception e) {
			response.getHeader().setRetCode(108);
			return false;
		}
		// Zero or negative ids count as not found.
		if (uid > 0) {
			NxRuntimeContext.getContext().setUid(uid);
			return true;
		} else {
			response.getHeader().setRetCode(108);
			return false;
		}
	}

}
