/*
 * Per-request operations offered to page logic: reading and writing cookies, redirecting to a URL,
 * action or screen with optional query pairs, choosing the screen, action and layout, building
 * URLs, and reading the raw request parameters.
 */
package com.nx.commons.server.servlet.page.rundata;

import com.nx.commons.lang.beans.KeyValuePair;
import com.nx.commons.server.servlet.page.util.UrlCreator;

import java.util.Map;

public interface RunData {

	String getCookie(String name);

	void setCookie(String name, String value);

	void setCookie(String name, String value, int maxAge, String path);

	void removeCookie(String name);

	boolean isRedirect();

	String getRedirectURL();

	void redirect(String url);

	void redirectAction(String action);

	void redirectAction(String action, KeyValuePair<String, String>... params);

	void redirectScreen(String screen);

	void redirectScreen(String screen, KeyValuePair<String, String>... params);

	void setScreen(String screen);

	void setAction(String action);

	void setLayout(String layout);

	void noLayout();

	UrlCreator getUrlCreator();

	Map<String, String[]> getParameterMap();

}
