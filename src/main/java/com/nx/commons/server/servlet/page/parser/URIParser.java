/*
 * Holds the logic type and name taken from a URI. For each request it builds an HttpRunData for
 * the given service and records the name as that run's screen or its action.
 */
package com.nx.commons.server.servlet.page.parser;

import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.server.logic.page.executor.LogicType;
import com.nx.commons.server.servlet.page.rundata.HttpRunData;
import com.nx.commons.server.servlet.page.rundata.RunDataA;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class URIParser implements RequestParser {
    private final LogicType type;
    private final String logic;

    public URIParser(LogicType type, String logic) {
        this.type = type;
        this.logic = logic;
    }

    @Override
    public RunDataA createRunData(HttpServletRequest request, HttpServletResponse response, String serviceName) {
        RunDataA runData = new HttpRunData(request, response, serviceName);

        // Only SCREEN and ACTION set anything on the run data; any other LogicType throws an
        // NxException naming the unrecognized type.
        switch (type) {
        case SCREEN:
            runData.setScreen(logic);
            break;
        case ACTION:
            runData.setAction(logic);
            break;
        default:
            throw new NxException("无法识别的请求类型:{0}", type);
        }

        return runData;
    }

}
