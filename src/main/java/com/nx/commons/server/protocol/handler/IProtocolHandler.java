/*
 * Contract for turning a raw request byte buffer into response bytes.
 */
package com.nx.commons.server.protocol.handler;

public interface IProtocolHandler {

	public void init();

	public byte[] handle(byte[] inbuf);

	public byte[] handleError(Exception e);

}
