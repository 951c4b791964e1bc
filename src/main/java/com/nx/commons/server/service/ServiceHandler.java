package com.nx.commons.server.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface ServiceHandler {
	/**
	 * 
	 * 服务处理方法,返回值为二进制数组
	 * 
	 * @param request HttpServletRequest对象
	 * @param response HttpServletResponse对象
	 * @return 响应信息
	 */
	byte[] service(HttpServletRequest request, HttpServletResponse response);
	
}
