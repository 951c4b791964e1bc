/*
 * Serves JSON for GET and POST: RestLogicRouter maps the request URI, service name and parameters
 * to a reply string. That string is written with a matching Content-Length and logged with the
 * elapsed time. Any Throwable is handed to NxErrorHandler and replaced by the SERVER_BUSY JSON, so
 * a body is always written.
 */
package com.nx.commons.server.servlet;

import com.nx.commons.lang.pool.ThreadLocalPool;
import com.nx.commons.lang.throwable.NxErrorHandler;
import com.nx.commons.lang.util.StringUtil;
import com.nx.commons.server.logic.core.LogicCommonCode;
import com.nx.commons.server.logic.rest.RestLocal;
import com.nx.commons.server.logic.rest.RestLogicRouter;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class NxRestServlet extends NxServlet{
    private static final long serialVersionUID = 1000020120315010319L;
    private static final String contentType = "application/json;charset=UTF-8";
    
    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // Start time for the cost logged after the write.
        long start = System.currentTimeMillis();
        // hack post String encoding => UTF-8
        request.setCharacterEncoding("UTF-8");
        String ret;
        
        try{
            RestLocal.setLocal(request, response);

            // logic processing
            ret = RestLogicRouter.routeLogic(request.getRequestURI(), this.serviceName, request.getParameterMap());
        } catch (Throwable tx) {
            NxErrorHandler.handleError(tx);
            ret = LogicCommonCode.SERVER_BUSY.getJsonReturnString();
        } finally {
            // Cleared before writing, on success or failure.
            ThreadLocalPool.removeAll();
		}
        
        //out put
        response.setContentType(contentType);
        
        byte[] bytes = StringUtil.getBytes(ret);
        // Uses the length of the encoded bytes, not of the string, so the header counts bytes.
        response.setContentLength(bytes.length);
        output(response, bytes);
        logger.info("uri:" + request.getRequestURI() + " cost:" + (System.currentTimeMillis() - start) + "ms");
        // Logs the whole response body for each request.
        logger.info("response : " + StringUtil.newString(bytes));
    }

    /* (non-Javadoc)
     * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
     */
    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response)
            throws ServletException, IOException {
        // POST runs the same path as GET.
        this.doGet(request, response);
    }
    
}
