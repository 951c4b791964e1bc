/*
 * Keeps a per-user sequence number that must grow with each request. On login it seeds a random
 * start and sends it back in the response header. Otherwise the client's count must exceed the
 * stored one, and each accepted count becomes the new stored value.
 */
package com.nx.commons.server.protocol.filter;

import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.spi.ISeqCountHandler;
import com.nx.commons.server.servlet.NxRuntimeContext;

import java.util.Random;

public class SeqCountFilter extends NxDefaultParserFilter {

	private ISeqCountHandler handler;

	public SeqCountFilter(ISeqCountHandler handler) {
		this.handler = handler;
	}

	private Random rand = new Random();

	@Override
	public boolean afterParsingRequest(NxRequest request, NxResponse response) {
		long uid = NxRuntimeContext.getContext().getUid();
		if (request.getHeader().isLogin()) {// 首次登录帮用户初始化一个新的数
			// nextInt(800) + 200 gives 200 to 999; storing sc - 1 lets the client's next request
			// carry sc, e.g. sc 500 stores 499, so 500 passes.
			int sc = rand.nextInt(800) + 200;
			handler.saveSeqCount(uid, sc - 1);
			response.getHeader().setSeqCount(sc);
		} else {// 非首次登录根据uid找到上次的序号
			int clientSc = request.getHeader().getSeqCount();
			Integer serverSc = handler.getLastSeqCount(uid);
			// With nothing stored, the client's count is accepted and saved as is.
			if (serverSc == null) {// 疑似初始化uid异常
				handler.saveSeqCount(uid, clientSc);
			} else {
				// Strictly greater: repeating the stored count, e.g. 499 after 499, is rejected
				// with code 107.
				if (clientSc > serverSc) {
					handler.saveSeqCount(uid, clientSc);
				} else {
					response.getHeader().setRetCode(107);
					return false;
				}
			}
		}
		return true;
	}
}
