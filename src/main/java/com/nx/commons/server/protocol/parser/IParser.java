/*
 * Converts byte ranges into request objects, and response objects back into bytes.
 */
package com.nx.commons.server.protocol.parser;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;

/**
 * Parser接口
 */
public interface IParser {

	public NxRequest deserialize(byte[] inbuf, int offset, int length);

	public byte[] serialize(NxResponse out);

}
