/*
 * Two hooks around request handling; the implementations here return false after writing a failure
 * return code into the response.
 */
package com.nx.commons.server.protocol.filter;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;

public interface IParserFilter {

	public boolean afterParsingRequest(NxRequest request, NxResponse response);

	public boolean beforeSendingResponse(NxRequest request, NxResponse response);

}
