/*
 * Runs the server side of one exchange over byte buffers. The input header is stripped, the
 * payload passes through the transformers in list order, and the result is deserialized into a
 * request, checked by the filter chain and routed. The response is serialized, passed back through
 * the transformers in reverse order and given an output header. init builds each stage once
 * through overridable factory methods, so it must run before handle. Failures before or during
 * parsing, and runtime failures in filters or routing, become a response carrying only a return
 * code.
 */
package com.nx.commons.server.protocol.handler;

import com.nx.commons.lang.throwable.NxErrorCode;
import com.nx.commons.lang.throwable.NxSystemException;
import com.nx.commons.lang.util.tuple.ThreeTuple;
import com.nx.commons.server.protocol.NxHeader;
import com.nx.commons.server.protocol.NxProtocolErrorCode;
import com.nx.commons.server.protocol.NxRequest;
import com.nx.commons.server.protocol.NxResponse;
import com.nx.commons.server.protocol.filter.AppStatusFilter;
import com.nx.commons.server.protocol.filter.AppVersionFilter;
import com.nx.commons.server.protocol.filter.IParserFilter;
import com.nx.commons.server.protocol.filter.SeqCountFilter;
import com.nx.commons.server.protocol.filter.UniqueKeyFilter;
import com.nx.commons.server.protocol.filter.UserSessionKeyFilter;
import com.nx.commons.server.protocol.filter.UserStatusFilter;
import com.nx.commons.server.protocol.parser.IParser;
import com.nx.commons.server.protocol.parser.NxJsonParser;
import com.nx.commons.server.protocol.router.IProtocolRouter;
import com.nx.commons.server.protocol.router.NxDefaultProtocolRouter;
import com.nx.commons.server.protocol.spi.IAppStatusChecker;
import com.nx.commons.server.protocol.spi.IAppVersionChecker;
import com.nx.commons.server.protocol.spi.ISeqCountHandler;
import com.nx.commons.server.protocol.spi.IUniqueKeyHandler;
import com.nx.commons.server.protocol.spi.IUserIdHandler;
import com.nx.commons.server.protocol.spi.IUserStatusChecker;
import com.nx.commons.server.protocol.transcode.DeflateTransformer;
import com.nx.commons.server.protocol.transcode.IHeaderProcessor;
import com.nx.commons.server.protocol.transcode.ITransformer;
import com.nx.commons.server.protocol.transcode.NxDefaultHeaderProcessor;
import com.nx.commons.server.protocol.transcode.XorTransformer;
import com.nx.commons.server.servlet.NxRuntimeContext;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 *
 * 传输流程(★表示可以定制)
 * <p>
 * 服务端串行执行 <br/>
 * </p>
 * <br /> 客户端请求数据 ： [ 0:输入头信息处理 -> 1:[★输入转码] ->
 * 2:输入反序列化[默认JSON] -> 3:数据过滤器[★UID验证，★应用状态，★应用版本，
 * ★校验sequence，★UUID验证，★用户状态] -> 4: 路由分发请求 ]
 *
 *
 * 输出流程 :
 * <p>
 * 5: 输出序列化[默认JSON] -> <br /> 6：[★输出转码(逆序)] -> 7:添加输出头信息
 */
public abstract class NxDefaultProtocolHandler implements IProtocolHandler {

	private IHeaderProcessor headerProcessor;
	/**
	 * Starts as an empty list; init replaces it with getTransformers(), whose order is the input
	 * order and, reversed, the output order.
	 */
	private List<ITransformer> transformers = Collections
			.<ITransformer> emptyList();
	private IParser parser;
	/**
	 * May be null if a subclass's getParserFilters returns null; afterParsingRequest then accepts
	 * every request.
	 */
	private List<IParserFilter> parserFilters;
	private IProtocolRouter router;

	/**
	 * 处理客户端传递过来的比特流。
	 */
	@SuppressWarnings("null")
	@Override
	public byte[] handle(byte[] input) {
		NxRequest request = null;
		NxResponse response = new NxResponse();
		try {

			byte[] inBuf = input;
			// disposeInHeader returns the offset where the payload starts, and the payload runs to
			// the end of the buffer, so a 20-byte buffer with offset 6 gives length 14.
			int inOffset = headerProcessor.disposeInHeader(inBuf, 0, inBuf.length);
			int inLength = inBuf.length - inOffset;

			// Each transformer may return a new array, offset and length, so all three carry into
			// the next step; with the default list the input goes through Xor first, then Deflate.
			for (ITransformer trans : transformers) {
				ThreeTuple<byte[], Integer, Integer> tmp = trans
						.transformInput(inBuf, inOffset, inLength);
				inBuf = tmp.first;
				inOffset = tmp.second;
				inLength = tmp.third;
			}

			request = parser.deserialize(inBuf, inOffset, inLength);
			// NxJsonParser returns null instead of throwing on bad input; this check turns that
			// into PARSE_INPUT_ERROR, so the client gets that protocol code instead of the default
			// 100.
			if (request == null) {
				throw new NxSystemException(
						NxProtocolErrorCode.PARSE_INPUT_ERROR,
						"request is null");
			}

		} catch (Exception e) {
			// An error before a request exists produces a response with only a return code, and
			// filters and routing are skipped.
			return handleError(e);
		}

		handleRequest(request, response);

		return handleResponse(response);
	}

	private void handleRequest(NxRequest request, NxResponse response) {
		NxHeader reqHeader = request.getHeader();
		// Session key, language and platform are stored in the runtime context before filters and
		// routing run, so code they call can read them from NxRuntimeContext.
		NxRuntimeContext context = NxRuntimeContext.getContext();
		context.setSessionKey(reqHeader.getSessionKey());
		context.setLanguage(reqHeader.getLanguage());
		context.setPlatform(reqHeader.getPlatform());
		try {
			// A filter returning false stops the request: routing is skipped and the response goes
			// out as the filter left it.
			if (!afterParsingRequest(request, response)) {
				return;
			}
		} catch (RuntimeException e) {
			// A runtime failure in a filter or the router sets the return code on this same
			// response, so it is still serialized and sent.
			handleError(response, e, 100);
			return;
		}
		try {
			router.distribute(request, response);
		} catch (RuntimeException e) {
			handleError(response, e, 100);
			return;
		}

		try {
			// Failures in this post-routing hook are ignored, so the routed result is still sent.
			beforeSendingResponse(request, response);
		} catch (RuntimeException e) {
		}
	}

	private byte[] handleResponse(NxResponse response) {
		byte[] outBuf = parser.serialize(response);

		int outOffset = 0;
		int outLength = outBuf.length;

		// Reverse list order makes each output step mirror its input step; with the default list,
		// output goes through Deflate, then Xor.
		for (int i = transformers.size() - 1; i >= 0; i--) {
			ITransformer trans = transformers.get(i);
			ThreeTuple<byte[], Integer, Integer> tmp = trans.transformOutput(
					outBuf, outOffset, outLength);
			outBuf = tmp.first;
			outOffset = tmp.second;
			outLength = tmp.third;
		}

		// The header is added last, around the fully transformed payload, matching disposeInHeader
		// running first on input.
		return headerProcessor.addOutHeader(outBuf, outOffset, outLength);
	}

	private boolean afterParsingRequest(NxRequest request, NxResponse response) {
		if (parserFilters != null) {
			for (IParserFilter filter : parserFilters) {
				if (!filter.afterParsingRequest(request, response)) {
					return false;
				}
			}
		}
		return true;
	}

	private void beforeSendingResponse(NxRequest request, NxResponse response) {
	}

	@Override
	public byte[] handleError(Exception e) {
		NxResponse response = new NxResponse();
		handleError(response, e, 100);
		return handleResponse(response);
	}

	/**
	 * An NxSystemException whose code is an NxProtocolErrorCode supplies that protocol code, e.g.
	 * PARSE_INPUT_ERROR; any other exception, or another code type, gets defaultCode, which is 100
	 * at every call here.
	 */
	private void handleError(NxResponse response, Exception e, int defaultCode) {
		int errCode;
		if (e instanceof NxSystemException) {
			NxErrorCode code = ((NxSystemException) e).getCode();
			if (code instanceof NxProtocolErrorCode) {
				errCode = ((NxProtocolErrorCode) code).getProtocolErrcode();
			} else {
				errCode = defaultCode;
			}
		} else {
			errCode = defaultCode;
		}
		response.getHeader().setRetCode(errCode);
	}

	/**
	 * Builds a new chain on each call, in this order: session key, app status, app version,
	 * sequence count, unique key, user status; each filter wraps the checker from its abstract
	 * getter.
	 */
	protected List<IParserFilter> getParserFilters() {
		List<IParserFilter> list = new LinkedList<IParserFilter>();
		list.add(new UserSessionKeyFilter(getUserIdHandler()));
		list.add(new AppStatusFilter(getAppStatusChecker()));
		list.add(new AppVersionFilter(getAppVersionChecker()));
		list.add(new SeqCountFilter(getSeqCountHandler()));
		list.add(new UniqueKeyFilter(getUniqueKeyHandler()));
		list.add(new UserStatusFilter(getUserStatusChecker()));
		return list;
	}

	protected IParser getParser() {
		return new NxJsonParser();
	}

	/**
	 * The XOR transformer gets separate secrets for input and output.
	 */
	protected List<ITransformer> getTransformers() {
		List<ITransformer> list = new ArrayList<ITransformer>();
		list.add(new XorTransformer(getXorSecretIn(), getXorSecretOut()));
		list.add(new DeflateTransformer());
		return list;
	}

	protected IHeaderProcessor getHeaderProcessor() {
		return new NxDefaultHeaderProcessor(getChecksumFactor());
	}

	protected abstract Object getProtocolDiscoverLocation();

	protected abstract IAppStatusChecker getAppStatusChecker();

	protected abstract IAppVersionChecker getAppVersionChecker();

	protected abstract ISeqCountHandler getSeqCountHandler();

	protected abstract IUniqueKeyHandler getUniqueKeyHandler();

	protected abstract IUserIdHandler getUserIdHandler();

	protected abstract IUserStatusChecker getUserStatusChecker();

	protected abstract String getChecksumFactor();

	protected abstract byte getXorSecretIn();

	protected abstract byte getXorSecretOut();

	@Override
	public void init() {
		// Calls the factory methods once and caches their results in the fields handle reads.
		headerProcessor = getHeaderProcessor();
		transformers = getTransformers();
		parser = getParser();
		parserFilters = getParserFilters();
		// The router is built directly rather than through an overridable factory, from the
		// subclass's discover location.
		router = new NxDefaultProtocolRouter(getProtocolDiscoverLocation());
	}
}
