/*
 * Serves requests under /static/ by forwarding them to Velocity templates below /WEB-INF/html/.
 * doGet extracts the path after /static/, and output looks up or builds the forward URI. createURI
 * rejects paths with '..' segments and then appends the .vm suffix. Forward targets whose resource
 * exists are kept in a static map shared by all instances, so later requests for the same path
 * skip the checks.
 */
package com.nx.commons.server.servlet;

import com.nx.commons.server.logic.rest.RestLocal;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 说明：静态页面的servlet路径跳转代码<br>
 */
public class NxStaticServlet extends NxServlet {
	private static final long serialVersionUID = 1000020121227154709L;
	// 页面的内容类型
	private static final String htmlContentType = "text/html; charset=UTF-8";
	// /static/** 请求路径对应的转发地址缓存
	private static final Map<String, String> uriMap = new ConcurrentHashMap<String, String>();
	// 静态资源根目录
	private static final String STATIC_ROOT_PATH = "/WEB-INF/html/";
	// 静态资源文件后缀
	private static final String STATIC_SUFFIX = ".vm";// 使用velocity的文件后缀

	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		request.setCharacterEncoding("UTF-8");
		RestLocal.setLocal(request, response);
		// find() matches /static/ anywhere in the URI and .+ takes the rest: /app/static/user/list
		// yields user/list, while a URI ending in /static/ does not match and gets 404.
		Pattern p = Pattern.compile("/static/(.+)");
		Matcher m = p.matcher(request.getRequestURI());
		if (!m.find()) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		output(m.group(1), request, response);
	}

	private void output(String path, HttpServletRequest request, HttpServletResponse response) throws IOException {
		try {
			response.setCharacterEncoding("UTF-8");
			response.setHeader("charset", "UTF-8");
			response.setHeader("Cache-control", "no-cache");
			response.setContentType(htmlContentType);
			// A cached path skips createURI; a null from createURI means the path tried to climb
			// out of the root.
			String uri = uriMap.containsKey(path) ? uriMap.get(path) : createURI(path);
			if (uri == null) {
				response.sendError(HttpServletResponse.SC_NOT_FOUND);
				return;
			}
			request.getRequestDispatcher(uri).forward(request, response);
		} catch (Throwable tx) {
			// Any failure, including one raised inside the forwarded page, is logged. A 500 is
			// sent only while the response is uncommitted, since sendError on a committed response
			// throws IllegalStateException.
			logger.error("跳转页面发生异常：" + path, tx);
			if (!response.isCommitted()) {
				response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
	}

	/**
	 * 创建页面的转发地址
	 */
	private String createURI(String path) {
		if (!isInsideRoot(path))
			return null;
		// user/list becomes /WEB-INF/html/user/list.vm. The URI is returned even when no such
		// resource exists, but only an existing one is cached, so an absent one is checked again
		// on the next request.
		String ret = STATIC_ROOT_PATH + path + STATIC_SUFFIX;
		if (resourceExists(ret))
			uriMap.put(path, ret);
		return ret;
	}

	/**
	 * 判断路径是否位于静态资源根目录之内
	 */
	private boolean isInsideRoot(String path) {
		String decoded;
		try {
			decoded = URLDecoder.decode(path, "UTF-8");
		} catch (Exception ex) {
			return false;
		}
		// Both the raw and the percent-decoded forms are checked, so an encoded a/%2e%2e/b is
		// caught as a/../b. Segments are split on slash, backslash and semicolon, and a decoding
		// error counts as outside the root.
		for (String p : new String[] { path, decoded }) {
			for (String seg : p.split("[/\\\\;]")) {
				if ("..".equals(seg.trim()))
					return false;
			}
		}
		return true;
	}

	/**
	 * 判断资源是否存在
	 */
	private boolean resourceExists(String uri) {
		try {
			// getResource returns null when nothing exists at that path in the web application.
			return getServletContext().getResource(uri) != null;
		} catch (MalformedURLException ex) {
			return false;
		}
	}

	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		doGet(request, response);
	}
}
