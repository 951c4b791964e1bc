/*
 * No-op filter whose two hooks return true, so a subclass overrides only the hook it needs, as the
 * filters here override afterParsingRequest.
 */
package com.nx.commons.server.protocol.filter;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;

public class NxDefaultParserFilter implements IParserFilter {

	@Override
	public boolean afterParsingRequest(NxRequest request, NxResponse response) {
		return true;
	}

	@Override
	public boolean beforeSendingResponse(NxRequest request, NxResponse response) {
		return true;
	}

}
