/*
 * Stops a parsed request whose header client version the checker rejects, marking the response
 * with return code 106. It reads only the request header and needs no uid from the runtime
 * context.
 */
package com.nx.commons.server.protocol.filter;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.spi.IAppVersionChecker;

public class AppVersionFilter extends NxDefaultParserFilter {

	private IAppVersionChecker checker;

	public AppVersionFilter(IAppVersionChecker checker) {
		this.checker = checker;
	}

	@Override
	public boolean afterParsingRequest(NxRequest request, NxResponse response) {
		if (!checker.isClientVersionAcceptable(request.getHeader().getClientVersion())) {
			response.getHeader().setRetCode(106);
			return false;
		}
		return true;
	}
}
