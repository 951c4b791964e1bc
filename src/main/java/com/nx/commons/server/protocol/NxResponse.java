/*
 * Holds a response: a header with return code, sequence count and unique key, plus a lazily
 * created list of result beans. The 200-series constants are method-level status codes, while the
 * filters write other header return codes in the 106 to 111 range.
 */
package com.nx.commons.server.protocol;

import com.nx.commons.lang.util.CollectionUtil;

import java.util.Collections;
import java.util.List;

public class NxResponse {
	public static final int SUCCESS = 200;
	public static final int NO_SUCH_METHOD = 201;
	public static final int ILLEGAL_ARGUMENT = 202;
	public static final int METHOD_DROP = 203;
	public static final int NO_SUCH_AUTHORITY = 204;
	public static final int METHOD_FORBIDDEN = 205;
	public static final int METHOD_RUNTIME_EXCEPTION = 206;

	public static class Header {
		/**
		 * Starts as SUCCESS, so a response changes it only when something fails.
		 */
		private int retCode = SUCCESS;
		private int seqCount;
		private String uniqueKey;

		public final int getRetCode() {
			return retCode;
		}

		public final void setRetCode(int retCode) {
			this.retCode = retCode;
		}

		public final int getSeqCount() {
			return seqCount;
		}

		public final void setSeqCount(int seqCount) {
			this.seqCount = seqCount;
		}

		public final String getUniqueKey() {
			return uniqueKey;
		}

		public final void setUniqueKey(String uniqueKey) {
			this.uniqueKey = uniqueKey;
		}
	}

	private Header header = new Header();
	private List<NxResponseBean> result;

	public final Header getHeader() {
		return header;
	}

	public final void setHeader(Header header) {
		this.header = header;
	}

	public List<NxResponseBean> getResult() {
		// Before the first addResult this returns an immutable empty list, so callers need no null
		// check, but adding to the returned list throws.
		if (result == null) return Collections.emptyList();
		return result;
	}

	public void addResult(NxResponseBean responseBean) {
		if (result == null) {
			result = CollectionUtil.newArrayList();
		}
		result.add(responseBean);
	}
}
