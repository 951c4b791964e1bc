/*
 * Binds a random string from StringUtil.getRandomString(4) to each user at login, stores it and
 * returns it in the response header. Later requests must echo it: an empty key, or one differing
 * from the stored key, gets return code 110.
 */
package com.nx.commons.server.protocol.filter;

import com.nx.commons.lang.util.StringUtil;
import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.spi.IUniqueKeyHandler;
import com.nx.commons.server.servlet.NxRuntimeContext;

public class UniqueKeyFilter extends NxDefaultParserFilter {

	private IUniqueKeyHandler handler;

	public UniqueKeyFilter(IUniqueKeyHandler handler) {
		this.handler = handler;
	}

	@Override
	public boolean afterParsingRequest(NxRequest request, NxResponse response) {
		long uid = NxRuntimeContext.getContext().getUid();
		if (request.getHeader().isLogin()) {// 首次登录帮用户初始化一个新的字符串
			String uk = StringUtil.getRandomString(4);
			handler.saveUniqueKey(uid, uk);
			response.getHeader().setUniqueKey(uk);
		} else {// 非首次登录根据uid找到唯一串
			String ukClient = request.getHeader().getUniqueKey();
			// Checked before the lookup so an empty key is never saved by the branch below.
			if (StringUtil.isEmpty(ukClient)) {
				response.getHeader().setRetCode(110);
				return false;
			}
			String ukServ = handler.getUniqueKey(uid);
			// When nothing is stored, the client's key is adopted, so the next request must match
			// it.
			if (ukServ == null) {// 疑似初始化uid异常
				handler.saveUniqueKey(uid, ukClient);
			} else {
				if (!ukClient.equals(ukServ)) {
					response.getHeader().setRetCode(110);
					return false;
				}
			}
		}
		return true;
	}
}
