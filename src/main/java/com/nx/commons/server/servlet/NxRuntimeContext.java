package com.nx.commons.server.servlet;

import com.nx.commons.lang.util.ThreadLocalManager;

public class NxRuntimeContext {

  private long uid;

  private String sessionKey;

  private String language;

  private String platform;

  private static final ThreadLocal<NxRuntimeContext> context = ThreadLocalManager
      .getThreadLocal(ThreadLocalManager.LocalKey.NX_RUNTIME);

  public static NxRuntimeContext getContext() {
    NxRuntimeContext nxRuntimeContext = context.get();
    if (nxRuntimeContext == null) {
      nxRuntimeContext = new NxRuntimeContext();
      context.set(nxRuntimeContext);
    }
    return nxRuntimeContext;
  }

  /**
   * @return the uid
   */
  public final long getUid() {
    return uid;
  }

  /**
   * @param uid
   *          the uid to set
   */
  public final void setUid(long uid) {
    this.uid = uid;
  }

  /**
   * @return the sessionKey
   */
  public final String getSessionKey() {
    return sessionKey;
  }

  /**
   * @param sessionKey
   *          the sessionKey to set
   */
  public final void setSessionKey(String sessionKey) {
    this.sessionKey = sessionKey;
  }

  /**
   * @return the language
   */
  public final String getLanguage() {
    return language;
  }

  /**
   * @param language
   *          the language to set
   */
  public final void setLanguage(String language) {
    this.language = language;
  }

  /**
   * @return the platform
   */
  public final String getPlatform() {
    return platform;
  }

  /**
   * @param platform
   *          the platform to set
   */
  public final void setPlatform(String platform) {
    this.platform = platform;
  }
}
