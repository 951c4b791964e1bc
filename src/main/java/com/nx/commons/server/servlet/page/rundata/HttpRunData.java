/*
 * Adapts one servlet request and response to RunDataA. Cookies are read from the request into a
 * lazily built map and written to the response. Typed values come from a parser that
 * HttpParamParserFactory picks for each request. Redirect URLs are built with UrlCreator and
 * passed to the inherited executor, which holds the redirect, screen and layout state, while the
 * content type stays fixed to UTF-8 HTML.
 */
package com.nx.commons.server.servlet.page.rundata;

import com.nx.commons.lang.NxConsts;
import com.nx.commons.lang.beans.KeyValuePair;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.CollectionUtil;
import com.nx.commons.lang.util.StringUtil;
import com.nx.commons.server.servlet.page.parser.HttpParamParser;
import com.nx.commons.server.servlet.page.parser.HttpParamParserFactory;
import com.nx.commons.server.servlet.page.util.UrlCreator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class HttpRunData extends RunDataBase {

	private static final String contentType = "text/html;charset=UTF-8";

	private final HttpServletRequest request;
	private final HttpServletResponse response;

	/**
	 * Cache of request cookies by name, null until the first getCookie call; setCookie writes only
	 * to the response, so cookies set during this request never appear here.
	 */
	private Map<String, Cookie> mapCookie;

	private final UrlCreator urlCreator;

	private final HttpParamParser paramParser;

	public HttpRunData(HttpServletRequest request, HttpServletResponse response, String serviceName) {
		super(serviceName);
		this.request = request;
		this.response = response;
		this.urlCreator = new UrlCreator(request);
		this.paramParser = HttpParamParserFactory.getRequestParamParser(request);
	}

	@Override
	public <T> T getValues(Class<T> valueClass) {
		return paramParser.getValues(valueClass);
	}

	@Override
	public String getCookie(String name) {
		if(mapCookie == null) {
			createMapCookie();
		}
		return mapCookie.containsKey(name) ? mapCookie.get(name).getValue() : null;
	}

	/**
	 * When several request cookies share a name, the later one in the array replaces the earlier;
	 * a request without cookies gives an empty map.
	 */
	private void createMapCookie() {
		Map<String, Cookie> ret = CollectionUtil.newHashMap();
		Cookie[] cookies = request.getCookies();
		if(cookies != null) {
			for(Cookie cookie : cookies) {
				ret.put(cookie.getName(), cookie);
			}
		}
		this.mapCookie = ret;
	}

	@Override
	public void setCookie(String name, String value) {
		// Under the servlet API, a max age of -1 keeps the cookie only until the browser exits,
		// and path "/" covers the whole site.
		setCookie(name, value, -1, "/");
	}

	@Override
	public void setCookie(String name, String value, int maxAge, String path) {
		Cookie cookie = new Cookie(name, value);
		cookie.setMaxAge(maxAge);
		if(!StringUtil.isEmpty(path)) {
			cookie.setPath(path);
		}
		response.addCookie(cookie);
	}

	@Override
	public void removeCookie(String name) {
		if(mapCookie != null) {
			mapCookie.remove(name);
		}
		// Removing it from the cache makes later getCookie calls return null; the response cookie
		// with max age 0 and path "/" tells the browser to delete its cookie of that name and
		// path.
		setCookie(name, NxConsts.DFT_STRING_VAL, 0, "/");
	}

	@Override
	public String getRedirectURL() {
		return executor.getRedirectURL();
	}

	@Override
	public void redirect(String url) {
		executor.redirectURL(url);
	}

	@Override
	public void redirectAction(String action) {
		executor.redirectURL(urlCreator.action(action));
	}

	@Override
	public void redirectAction(String action, KeyValuePair<String, String>... params) {
		// With no params the URL still ends in "?", since getParamString returns "?" for a null or
		// empty array.
		executor.redirectURL(urlCreator.action(action) + getParamString(params));
	}

	@Override
	public void redirectScreen(String screen) {
		executor.redirectURL(urlCreator.screen(screen));
	}

	@Override
	public void redirectScreen(String screen, KeyValuePair<String, String>... params) {
		executor.redirectURL(urlCreator.screen(screen) + getParamString(params));
	}

	private String getParamString(KeyValuePair<String, String>[] params) {
		if(params == null || params.length == 0) {
			return "?";
		}
		StringBuilder ret = new StringBuilder("?");
		for(KeyValuePair<String, String> param : params) {
			// A length above 1 means a pair is already written and needs "&" first. Example:
			// (a,1),(b,2) gives "?a=1&b=2". Values are URL-encoded in UTF-8, so (a,"x&y") gives
			// "?a=x%26y".
			if(ret.length() > 1) {
				ret.append("&");
			}
			try {
				// Keys are appended as given; String.valueOf turns a null value into the text
				// "null" before encoding.
				ret.append(param.getKey()).append("=").append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			} catch(UnsupportedEncodingException e) {
				throw new NxException("can't encode {0}", e, param.getValue());
			}
		}
		return ret.toString();
	}

	@Override
	public UrlCreator getUrlCreator() {
		return urlCreator;
	}

	@Override
	public String getContentType() {
		return contentType;
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return request.getParameterMap();
	}

}
