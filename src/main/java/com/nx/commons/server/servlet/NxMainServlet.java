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
		PathUtil.setAppRootPath(getServletContext().getRealPath(
				NxConsts.DFT_STRING_VAL));
		logger = NxLoggerFactory.getLogger(getClass());
		serviceName = getServletName();
	}

	/*
	 * 请求内容最多读取次数
	 */
	private static final int CONTENT_MAX_READ_TIMES = 5;

	/**
	 * 从servlet请求对象中读取客户端请求内容，一般用户二进制协议
	 * 
	 * @param request
	 * @return
	 */
	protected final byte[] getRequestContent(HttpServletRequest request) {
		int contentLength = request.getContentLength();
		if (contentLength <= 0) {
			throw new NxException("错误的输入流长度:{0}", new Object[]{contentLength});
		}

		byte[] data = new byte[contentLength];

		try {
			BufferedInputStream bis = new BufferedInputStream(
					request.getInputStream());

			int readLength = bis.read(data, 0, contentLength);
			int count = 0;
			while (readLength < contentLength) {
				count++;
				if (count > CONTENT_MAX_READ_TIMES) {
					throw new NxException(
							"can't get full request content.({0}/{1})",
							new Object[]{readLength, contentLength});
				}
				readLength += bis.read(data, readLength, contentLength
						- readLength);
			}
		} catch (IOException e) {
			throw new NxException("获得请求内容发生异常", e);
		}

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
			response.sendError(403);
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
			CloseUtil.close(bos);
		}
	}
}
