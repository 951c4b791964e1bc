/*
 * Builds absolute URLs from the request's scheme, server name, port and context path, all fixed
 * once in the constructor.
 */
package com.nx.commons.server.servlet.page.util;

import com.nx.commons.lang.util.StringUtil;

import javax.servlet.http.HttpServletRequest;

public class UrlCreator {

	private final String scheme;
	private final String domain;
	private final int port;
	private final String contextPath;

	private final String serverHeader;
	private final String urlHeader;

	public UrlCreator(HttpServletRequest request) {
		this.scheme = request.getScheme();
		this.domain = request.getServerName();
		this.port = request.getServerPort();
		this.contextPath = request.getContextPath();

		serverHeader = scheme + "://" +domain + (port == 80 ? "" : ":" + port);
		urlHeader = serverHeader + (StringUtil.isEmpty(contextPath) ? "" : contextPath) + "/";
	}

	public String screen(String screen) {
		return urlHeader + "screen/" + screen + ".php";
	}

	public String action(String action) {
		return urlHeader + "action/" + action + ".php";
	}

	public String resource(String uri) {
		return urlHeader + uri;
	}

}
