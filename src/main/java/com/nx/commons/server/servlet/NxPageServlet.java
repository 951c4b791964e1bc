/*
 * Renders pages for GET and POST. A parser chosen from the request builds run data, and
 * PageLogicRouter runs the page logic into a context. A Velocity engine for this servlet's service
 * name then merges the chosen template with that context into bytes, which the inherited output
 * writes. Unmatched requests get 404; any Throwable goes to NxErrorHandler and yields a 500;
 * ThreadLocalPool is cleared after every request.
 */
package com.nx.commons.server.servlet;

import com.nx.commons.lang.external.velocity.VelocityEngineFactory;
import com.nx.commons.lang.pool.ThreadLocalPool;
import com.nx.commons.lang.throwable.NxErrorHandler;
import com.nx.commons.lang.util.StringUtil;
import com.nx.commons.server.logic.page.PageLogicRouter;
import com.nx.commons.server.logic.rest.RestLocal;
import com.nx.commons.server.servlet.page.context.ContextA;
import com.nx.commons.server.servlet.page.parser.RequestParser;
import com.nx.commons.server.servlet.page.parser.RequestParserFactory;
import com.nx.commons.server.servlet.page.rundata.RunDataA;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NxPageServlet extends NxServlet{

    private static final long serialVersionUID = 1000020120413103751L;

    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        try{
            // hack post String encoding => UTF-8
            request.setCharacterEncoding("UTF-8");
            RestLocal.setLocal(request, response);
            // Encoding and RestLocal are set before parsing, because the container ignores
            // setCharacterEncoding once parameters have been read.
            RequestParser parser = RequestParserFactory.parseRequest(request);
            // 404 if parser is null
            if (parser == null){
                response.sendError(HttpServletResponse.SC_NOT_FOUND);
                return;
            }
            // run data
            RunDataA runData = parser.createRunData(request, response,
                    this.serviceName);
            // logic processing
            ContextA context = PageLogicRouter.routeLogic(runData);
            // url
            context.put("_url", runData.getUrlCreator());
            // output
            this.output(runData, context, response);
            
        } catch (Throwable tx) {
            NxErrorHandler.handleError(tx);
            response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return;
        } finally {
            // Runs on every path, including the 404 return.
            ThreadLocalPool.removeAll();
		}
    }
    
    /**
     * @param runData
     * @param context
     * @param response
     * @throws IOException 
     */
    private void output(RunDataA runData, ContextA context, HttpServletResponse response) throws IOException{
        // redirect
        if (runData.isRedirect()) {
            // A redirect skips the content type and rendering.
            response.sendRedirect(runData.getRedirectURL());
            return;
        }
        // content type
        response.setContentType(runData.getContentType());
        // layout screen
        String layout = runData.getLayout();
        String screen = runData.getScreen();
        String url;
        // With no layout the screen template is rendered by itself; otherwise the layout is
        // rendered and finds the screen name under "_screen".
        if (StringUtil.isEmpty(layout)) {
            url = screen;
        } else {
            url = layout;
            context.put("_screen", screen);
        }
        // output
        byte[] data = VelocityEngineFactory.getEngine(this.serviceName).merge(
                url, context.getContext());
        this.output(response, data);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST shares the GET path.
        this.doGet(request, response);
    }

}
