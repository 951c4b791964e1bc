/*
 * Base servlet that, on init, records the web application's root path, a logger for the concrete
 * subclass and the servlet's name, then gives subclasses two helpers: reading a whole request body
 * into a byte array and writing a byte array as an uncached UTF-8 response. getRequestContent
 * sizes and grows its buffer from the declared Content-Length, so it needs that header to be
 * present. output sets the response length from the array and closes the response stream when it
 * is done.
 */
package com.nx.commons.server.servlet;

import com.nx.commons.lang.NxConsts;
import com.nx.commons.lang.external.logger.NxLogger;
import com.nx.commons.lang.external.logger.NxLoggerFactory;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.CloseUtil;
import com.nx.commons.lang.util.PathUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.util.Arrays;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract class NxServlet extends HttpServlet {
	private static final long serialVersionUID = 1000020111123180512L;
	/** 日志记录 */
	protected NxLogger logger;
	/** 当前的service名称 */
	protected String serviceName;

	@Override
	public void init() throws ServletException {
		// Resolves the real path of NxConsts.DFT_STRING_VAL inside this web application and stores
		// it through PathUtil, and does so again each time a servlet of this kind is initialised.
		PathUtil.setAppRootPath(getServletContext().getRealPath(NxConsts.DFT_STRING_VAL));
		// getClass() is the runtime subclass, so log entries carry the concrete servlet's class.
		logger = NxLoggerFactory.getLogger(getClass());
		serviceName = getServletName();
	}

	protected final byte[] getRequestContent(HttpServletRequest request) {
		// getContentLength() returns -1 when the length is unknown, so bodies without a
		// Content-Length are rejected here, and so are empty ones.
		int len = request.getContentLength();
		if (len <= 0)
			throw new NxException("错误的输入流长度:{0}", new Object[] { len });
		// The buffer starts at no more than 8192 bytes and is capped at len: for len 20000 it
		// grows 8192, 16384, then 20000, so the array returned is exactly len long.
		byte[] data = new byte[Math.min(len, CONTENT_INITIAL_BUFFER_SIZE)];
		try {
			BufferedInputStream bis = new BufferedInputStream(request.getInputStream());
			int ptr = 0;// 已读到的字节数量
			int count = 0;
			// 没有读完时继续读取，缓冲区按读到的内容扩容，超过最大次数读不到内容则报错
			for (int n; ptr < len; ptr += Math.max(n, 0)) {
				// The buffer doubles only when full; 2L makes the doubling long arithmetic, so a
				// large buffer cannot overflow int before min trims it to len.
				if (ptr == data.length)
					data = Arrays.copyOf(data, (int) Math.min(len, 2L * data.length));
				// read may return -1 at end of stream; the loop's Math.max keeps ptr from moving
				// backwards in that case.
				n = bis.read(data, ptr, data.length - ptr);
				// count totals every empty or end-of-stream read, not just consecutive ones, so
				// the sixth such read throws, reporting the bytes read so far and the expected
				// length.
				if (n <= 0 && ++count > CONTENT_MAX_READ_TIMES) {
					throw new NxException("can't get full request content.({0}/{1})", new Object[] { ptr, len });
				}
			}
			return data;
		} catch (IOException ex) {
			throw new NxException("获得请求内容发生异常", ex);
		}
	}

	private static final int CONTENT_MAX_READ_TIMES = 5;
	private static final int CONTENT_INITIAL_BUFFER_SIZE = 8192;

	protected final void output(HttpServletResponse response, byte[] data) throws IOException {
		response.setCharacterEncoding("UTF-8");
		response.setHeader("charset", "UTF-8");
		response.setHeader("Cache-Control", "no-cache");
		// The length header is the array size, so data must be the exact body; the stream is
		// closed in finally even when write or flush fails.
		response.setContentLength(data.length);
		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(response.getOutputStream());
			bos.write(data, 0, data.length);
			bos.flush();
		} finally {
			CloseUtil.close(bos);
		}
	}
}
