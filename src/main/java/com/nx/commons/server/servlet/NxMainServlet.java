/*
 * Base servlet with the request-reading and response-writing helpers that the servlets here call.
 * getRequestContent loads the whole POST body into a byte array sized by Content-Length. output
 * writes a byte array to the response with UTF-8 and no-cache headers. Its own POST handler echoes
 * the body back; GET is answered with 403.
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

/**
 * 
 * MainServlet,提供请求读取以及响应回写的基础方法并禁止外部的doGet方法<br>
 * 
 * 响应方式使用二进制流<br>
 * 
 * 
 */
public class NxMainServlet extends HttpServlet {

	private static final long serialVersionUID = 1000020111123180512L;
	protected NxLogger logger;
	protected String serviceName;
	

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException {
		// Records the container's real path for NxConsts.DFT_STRING_VAL as the application root.
		PathUtil.setAppRootPath(getServletContext().getRealPath(
				NxConsts.DFT_STRING_VAL));
		logger = NxLoggerFactory.getLogger(getClass());
		serviceName = getServletName();
	}

	/*
	 * 读取不到请求内容的最多次数
	 */
	private static final int CONTENT_MAX_READ_TIMES = 5;

	/*
	 * 请求内容缓冲区的初始大小，之后按实际读到的内容扩容
	 */
	private static final int CONTENT_INITIAL_BUFFER_SIZE = 8192;

	/**
	 * 从servlet请求对象中读取客户端请求内容，一般用户二进制协议
	 * 
	 * @param request
	 * @return
	 */
	protected final byte[] getRequestContent(HttpServletRequest request) {
		int contentLength = request.getContentLength();
		// getContentLength returns -1 when the length is unknown, so such requests are rejected
		// along with empty ones.
		if (contentLength <= 0) {
			throw new NxException("错误的输入流长度:{0}", new Object[]{contentLength});
		}

		// Capped at 8192, so a large declared length does not allocate its full size before any
		// data arrives.
		byte[] data = new byte[Math.min(contentLength, CONTENT_INITIAL_BUFFER_SIZE)];

		try {
			BufferedInputStream bis = new BufferedInputStream(
					request.getInputStream());

			int readLength = 0;
			int count = 0;
			while (readLength < contentLength) {
				if (readLength == data.length) {
					// Doubles but never past contentLength; the long product avoids int overflow.
					// E.g. for 20000 bytes: 8192, then 16384, then 20000.
					data = Arrays.copyOf(data, (int) Math.min(contentLength, 2L * data.length));
				}
				int size = bis.read(data, readLength, data.length - readLength);
				// count is never reset, so the sixth empty or end-of-stream read over the whole
				// body throws.
				if (size <= 0 && ++count > CONTENT_MAX_READ_TIMES) {
					throw new NxException(
							"can't get full request content.({0}/{1})",
							new Object[]{readLength, contentLength});
				}
				// read returns -1 at end of stream, which must not reduce readLength.
				readLength += Math.max(size, 0);
			}
		} catch (IOException e) {
			throw new NxException("获得请求内容发生异常", e);
		}

		// The loop stops when readLength equals contentLength, which equals data.length, so the
		// array holds exactly the body.
		return data;
	}
	
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response){
		System.out.println("--------请求类型是:----------"+request.getContentType());
		response.setContentType("application/octet-stream");

		response.setHeader("Cache-Control", "no-cache");

		response.setHeader("Pragma", "no-cache");

		response.setDateHeader("Expires", 0);

	    byte[] output = getRequestContent(request);
	    System.out.println("请求的长度 : "+output.length);
		try {
			output(response, output);
		} catch (IOException e) {

			logger.error("output to client error :", e);
		}
	}
	
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) {
		try {
			response.sendError(HttpServletResponse.SC_FORBIDDEN);
		} catch (IOException e) {
			throw new NxException("send http response error : ", e);
		}
	}

	/**
	 * 
	 * 向客户端回写数据
	 * 
	 * @param response
	 *            HttpServletResponse对象
	 * @param data
	 *            输出的byte数组
	 * @throws IOException
	 */
	protected final void output(HttpServletResponse response, byte[] data)
			throws IOException {
		response.setCharacterEncoding("UTF-8");

		response.setHeader("charset", "UTF-8");

		response.setHeader("Cache-Control", "no-cache");

		BufferedOutputStream bos = null;
		try {
			bos = new BufferedOutputStream(response.getOutputStream());
			bos.write(data, 0, data.length);
			bos.flush();
		} finally {
			// In finally, so the stream is handed to CloseUtil even when the write fails.
			CloseUtil.close(bos);
		}
	}
}
