/*
 * Binary-protocol servlet that passes each POST body to an IProtocolHandler chosen by the
 * "protocolHandler" init parameter and writes back the bytes the handler returns. init builds the
 * handler by reflection and calls its init before any request is served. doPost reads the body
 * with the inherited getRequestContent, turns any failure into handleError output, clears
 * ThreadLocalPool, then writes the result. GET is refused with 403.
 */
package com.nx.commons.server.servlet;

import com.nx.commons.lang.external.logger.NxLogger;
import com.nx.commons.lang.external.logger.NxLoggerFactory;
import com.nx.commons.lang.pool.ThreadLocalPool;
import com.nx.commons.lang.throwable.NxCommonErrorCode;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.throwable.NxSystemException;
import com.nx.commons.server.protocol.handler.IProtocolHandler;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 二进制协议的Servlet
 * 
 */
public class NxGameServlet extends NxServlet {

	/**
	 * Static but assigned in init, so it is null until the first servlet instance initializes.
	 */
	private static NxLogger logger;
	private static final long serialVersionUID = 1000020111127221816L;

	private static final String PROTOCOL_HANDLER = "protocolHandler";

	private IProtocolHandler handler;

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException {
		super.init();
		logger = NxLoggerFactory.getLogger(NxGameServlet.class);

		String implClass = getInitParameter(PROTOCOL_HANDLER);
		try {
			// Needs an accessible no-arg constructor; a missing parameter, an unknown class, a
			// wrong type or a failing handler.init() all end in NxSystemException naming the
			// class.
			handler = (IProtocolHandler) Class.forName(implClass).newInstance();
			handler.init();
		} catch (Exception e) {
			throw new NxSystemException(
					NxCommonErrorCode.CREATE_OBJECT_INSTANCE_ERROR,
					"create protocol hander error whith class {0}", new Object[]{implClass});
		}
		logger.info("game server started with handler : {0}\t", new Object[]{implClass});
	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doPost(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) {
		response.setContentType("application/octet-stream");
		response.setHeader("Cache-Control", "no-cache");

		response.setHeader("Pragma", "no-cache");

		response.setDateHeader("Expires", 0);

		byte[] output = null;

		try {
		    output = handler.handle(getRequestContent(request));
		} catch(Exception e) {
			// Also covers failures from reading the request body.
			output = handler.handleError(e);
		} finally {
		    // Runs after success or error, before the output is written.
		    ThreadLocalPool.removeAll();
		}

		try {
			output(response, output);
		} catch (IOException e) {

			// Write failures are only logged, not rethrown.
			logger.error("output to client error :", e);
		}

	}

	/* (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#doGet(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
		} catch (IOException e) {
			throw new NxException("send http response error : ", e);
		}
	}

}
