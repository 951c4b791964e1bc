/*
 * Static factory that wraps a servlet request in a new parser, reading either its request
 * parameters or its headers; each call creates a fresh parser.
 */
package com.nx.commons.server.servlet.page.parser;

import javax.servlet.http.HttpServletRequest;

public class HttpParamParserFactory {
    private HttpParamParserFactory() {
    }
    
    public static HttpParamParser getRequestParamParser(HttpServletRequest request) {
        return new HttpRequestParamParser(request);
    }
    
    public static HttpParamParser getHeaderParamParser(HttpServletRequest request) {
        return new HttpHeaderParamParser(request);
    }
}
