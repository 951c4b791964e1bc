/*
 * Plain mutable bean of per-request header values whose accessors are all final, so a subclass can
 * add fields but cannot change how the existing ones are read or written.
 */
package com.nx.commons.server.protocol;

/**
 * 请求头：由解析器设置，供过滤器及协议处理器读取
 */
public class NxHeader {
	/**
	 * Reference fields stay null until set, and no setter trims or checks its value, so each value
	 * is kept exactly as given.
	 */
	private String sessionKey;
	private String language;
	private String platform;
	private String clientVersion;
	/**
	 * Until a parser sets them, login stays false and seqCount stays 0, the Java defaults.
	 */
	private boolean login;
	private int seqCount;
	private String uniqueKey;

	public final String getSessionKey() {
		return sessionKey;
	}

	public final void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}

	public final String getLanguage() {
		return language;
	}

	public final void setLanguage(String language) {
		this.language = language;
	}

	public final String getPlatform() {
		return platform;
	}

	public final void setPlatform(String platform) {
		this.platform = platform;
	}

	public final String getClientVersion() {
		return clientVersion;
	}

	public final void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public final boolean isLogin() {
		return login;
	}

	public final void setLogin(boolean login) {
		this.login = login;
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
