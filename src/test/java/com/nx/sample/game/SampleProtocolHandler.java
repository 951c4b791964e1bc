/*
 * Plugs in-memory answers into the default protocol handler. Session keys map to fixed user ids,
 * and one of those ids is banned. Client versions are compared numerically against a minimum. The
 * last sequence count and unique key are stored per user id in concurrent maps owned by this
 * instance, while the user table is static and only read after class loading. It also supplies the
 * package where protocol classes are looked up, a checksum factor and the two XOR bytes that
 * clients must use.
 */
package com.nx.sample.game;

import com.nx.commons.lang.util.NumberUtil;
import com.nx.commons.server.protocol.handler.NxDefaultProtocolHandler;
import com.nx.commons.server.protocol.spi.IAppStatusChecker;
import com.nx.commons.server.protocol.spi.IAppVersionChecker;
import com.nx.commons.server.protocol.spi.ISeqCountHandler;
import com.nx.commons.server.protocol.spi.IUniqueKeyHandler;
import com.nx.commons.server.protocol.spi.IUserIdHandler;
import com.nx.commons.server.protocol.spi.IUserStatusChecker;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 示例协议处理器：用户、序号和唯一串都保存在内存中
 */
public class SampleProtocolHandler extends NxDefaultProtocolHandler {
	/**
	 * Clients must XOR with these exact bytes; GameServletTest reads the same constants.
	 */
	public static final byte XOR_SECRET_IN = 0x5A;
	public static final byte XOR_SECRET_OUT = 0x3C;
	public static final String MIN_CLIENT_VERSION = "1.2";
	/** 被封停的用户 */
	public static final long BANNED_UID = 2;

	/** 会话key对应的用户id */
	private static final Map<String, Long> users = new HashMap<String, Long>();

	static {
		users.put("sk-ann", 1L);
		// sk-bob maps to BANNED_UID, so isUserBanned reports that user as banned.
		users.put("sk-bob", BANNED_UID);
		users.put("sk-cid", 3L);
	}

	/**
	 * Both maps start empty, so lookups return null for a user until a value has been saved.
	 */
	private final Map<Long, Integer> seqCounts = new ConcurrentHashMap<Long, Integer>();
	private final Map<Long, String> uniqueKeys = new ConcurrentHashMap<Long, String>();

	@Override
	protected Object getProtocolDiscoverLocation() {
		// The package that holds Multiply, so a call named "Multiply" resolves to that class.
		return "com.nx.sample.protocol";
	}

	@Override
	protected IAppStatusChecker getAppStatusChecker() {
		return new IAppStatusChecker() {
			public boolean canPlay(long uid) {
				return true;
			}
		};
	}

	@Override
	protected IAppVersionChecker getAppVersionChecker() {
		return new IAppVersionChecker() {
			public boolean isClientVersionAcceptable(String clientVersion) {
				// A null version is rejected; "1.2" itself passes because the comparison returns
				// 0.
				return clientVersion != null && compareVersion(clientVersion, MIN_CLIENT_VERSION) >= 0;
			}
		};
	}

	/** 逐段按数值比较 "1.10" 与 "1.2" 这样的版本号 */
	static int compareVersion(String a, String b) {
		// The dot is escaped because split takes a regex. Missing segments count as 0, so "1.2"
		// equals "1.2.0". For example, "1.10" against "1.2" gives 1-1=0, then 10-2=8, and returns
		// 8.
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = (i < x.length ? NumberUtil.getInteger(x[i]) : 0) - (i < y.length ? NumberUtil.getInteger(y[i]) : 0);
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	@Override
	protected ISeqCountHandler getSeqCountHandler() {
		return new ISeqCountHandler() {
			public Integer getLastSeqCount(long userId) {
				return seqCounts.get(userId);
			}

			public void saveSeqCount(long userId, int count) {
				seqCounts.put(userId, count);
			}
		};
	}

	@Override
	protected IUniqueKeyHandler getUniqueKeyHandler() {
		return new IUniqueKeyHandler() {
			public void saveUniqueKey(long userId, String uniqueKey) {
				uniqueKeys.put(userId, uniqueKey);
			}

			public String getUniqueKey(long userId) {
				return uniqueKeys.get(userId);
			}
		};
	}

	@Override
	protected IUserIdHandler getUserIdHandler() {
		return new IUserIdHandler() {
			public long getUserId(String sessionKey) {
				Long uid = users.get(sessionKey);
				// An unknown session key yields user id 0.
				return uid == null ? 0 : uid;
			}
		};
	}

	@Override
	protected IUserStatusChecker getUserStatusChecker() {
		return new IUserStatusChecker() {
			public boolean isUserBanned(long uid) {
				return uid == BANNED_UID;
			}
		};
	}

	@Override
	protected String getChecksumFactor() {
		return "sample";
	}

	@Override
	protected byte getXorSecretIn() {
		return XOR_SECRET_IN;
	}

	@Override
	protected byte getXorSecretOut() {
		return XOR_SECRET_OUT;
	}
}
