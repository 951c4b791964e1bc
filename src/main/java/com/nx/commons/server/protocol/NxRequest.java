/*
 * Holds a parsed request: a header plus an ordered list of method entries that addProtocol appends
 * to and getProtocols exposes as the live list.
 */
package com.nx.commons.server.protocol;

import com.nx.commons.lang.util.CollectionUtil;

import java.util.List;

public class NxRequest {
	private NxHeader header;
	/**
	 * Created eagerly so addProtocol never sees null.
	 */
	private List<NxMethod> protocols = CollectionUtil.newArrayList();

	public final NxHeader getHeader() {
		return header;
	}

	public final void setHeader(NxHeader header) {
		this.header = header;
	}

	public final List<NxMethod> getProtocols() {
		return protocols;
	}

	public final void addProtocol(NxMethod method) {
		protocols.add(method);
	}
}
