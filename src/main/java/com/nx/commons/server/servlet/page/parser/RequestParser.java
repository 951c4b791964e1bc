/*
 * Turns an incoming servlet request into run data for a named service; URIParser implements it
 * from the action or screen part of the URI.
 */
package com.nx.commons.server.servlet.page.parser;

import com.nx.commons.server.servlet.page.rundata.RunDataA;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface RequestParser {
    RunDataA createRunData(HttpServletRequest request, HttpServletResponse response, String serviceName);
}
