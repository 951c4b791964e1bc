package com.nx.commons.server.protocol.filter;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.spi.IAppVersionChecker;

public class AppVersionFilter extends NxDefaultParserFilter {

	private IAppVersionChecker version;

	public AppVersionFilter(IAppVersionChecker version) {
		this.version = version;
	}

	@Override
	public boolean afterParsingRequest(NxRequest request, NxResponse response) {
		if (!version.isClientVersionAcceptable(request.getHeader().getClientVersion())) {
			response.getHeader().setRetCode(106);
			return false;
		}
		return true;
	}
}
