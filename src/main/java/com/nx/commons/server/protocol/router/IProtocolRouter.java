/*
 * Contract for running every protocol call in a request and filling the response.
 */
package com.nx.commons.server.protocol.router;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;

public interface IProtocolRouter {
    void distribute(NxRequest request, NxResponse response);
}
