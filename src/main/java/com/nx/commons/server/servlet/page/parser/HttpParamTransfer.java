/*
 * Contract for the objects that build a bean by reading values from a parser.
 */
package com.nx.commons.server.servlet.page.parser;

public interface HttpParamTransfer {
    Object transferData(HttpParamParser paramParser) throws Exception;
}
