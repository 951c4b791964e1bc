package com.nx.commons.server.logic.rest;

import com.nx.commons.lang.pool.ThreadLocalPool;
import com.nx.commons.lang.util.CollectionUtil;
import com.nx.commons.lang.util.StringUtil;

import java.util.Arrays;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**<pre>
 * {@link HttpServletRequest} & {@link HttpServletResponse}封装。
 */
public class RestLocal {

   /** ThreadLocal容器 */
   private static final ThreadLocal<RestLocal> local = ThreadLocalPool.createThreadLocal();

   /** 对应请求 */
   private final HttpServletRequest request;

   /** 对应响应 */
   private final HttpServletResponse response;

   /** Cookie缓存 */
   private Map<String, Cookie> cookieMap;

   /**
    * 设置容器。
    *
    * @param request 当前请求
    * @param response 当前响应
    */
   public static void setLocal(HttpServletRequest request, HttpServletResponse response) {
      // Each call replaces the thread's instance, so the cookie cache starts empty.
      local.set(new RestLocal(request, response));
   }

   private RestLocal(HttpServletRequest request, HttpServletResponse response) {
      this.request = request;
      this.response = response;
      this.response.getCharacterEncoding();
   }

   /**
    * 获取客户端IP。
    *
    * @return 客户端IP，无法获取时返回"unknown"
    */
   public static String getIp() {
      // Returns "unknown" when setLocal was not called on this thread or there is no request.
      final RestLocal rLocal = local.get();
      if (rLocal == null) {
         return "unknown";
      }
      final HttpServletRequest request = rLocal.request;
      if (request == null) {
         return "unknown";
      }
      // The forwarding headers are read only when the socket address is one of the proxies that the
      // context parameter "trustedProxies" lists, comma-separated; else the socket address is
      // returned. Two forwarding headers are tried before the socket address. A value equal to
      // "unknown" in any case is ignored, and any other value is returned unchanged, possibly as a
      // comma-separated list.
      String proxies = request.getServletContext().getInitParameter("trustedProxies");
      if (proxies == null || !Arrays.asList(proxies.trim().split("\\s*,\\s*")).contains(request.getRemoteAddr())) {
         return request.getRemoteAddr();
      }
      String ip = request.getHeader("http_x_forwarded_for");
      if (StringUtil.isNotEmpty(ip) && !"unknown".equalsIgnoreCase(ip)) {
         return ip;
      }
      ip = request.getHeader("x-forwarded-for");
      if (StringUtil.isNotEmpty(ip) && !"unknown".equalsIgnoreCase(ip)) {
         return ip;
      }
      return request.getRemoteAddr();
   }

   /**
    * 获取Cookie值。
    *
    * @param name Cookie名称
    * @return 对应的Cookie
    */
   public static String getCookie(String name) {
      // Requires setLocal on this thread. Request cookies are read once and cached.
      Map<String, Cookie> cookies = local.get().getCookieMap();
      return cookies.containsKey(name) ? cookies.get(name).getValue() : null;
   }

   /**
    * 添加Cookie。
    * <p>默认Path为"/"；默认有效期至会话有效。
    *
    * @param name Cookie名称
    * @param value Cookie值
    */
   public static void addCookie(String name, String value) {
      // A max age of -1 makes a session cookie.
      addCookie(name, value, -1, "/");
   }

   /**
    * 添加Cookie。
    *
    * @param name Cookie名称
    * @param value Cookie值
    * @param maxAge 有效时间（秒）
    * @param path Cookie路径
    */
   public static void addCookie(String name, String value, int maxAge, String path) {
      RestLocal restLocal = local.get();
      Cookie cookie = createCookie(name, value, maxAge, path, restLocal);
      // Only an already-built cache is updated. An unbuilt cache is later filled from the request
      // cookies alone.
      if (restLocal.cookieMap != null) {
         restLocal.cookieMap.put(name, cookie);
      }
   }

   /**
    * 删除Cookie。
    *
    * @param name Cookie名称
    */
   public static void removeCookie(String name) {
      RestLocal restLocal = local.get();
      // A max age of 0 asks the client to delete the cookie. The path "/" must match the path the
      // cookie was set with.
      Cookie cookie = createCookie(name, null, 0, "/", restLocal);
      restLocal.response.addCookie(cookie);
      if (restLocal.cookieMap != null) {
         restLocal.cookieMap.remove(name);
      }
   }

   private static Cookie createCookie(String name, String value, int maxAge, String path,
         RestLocal local) {
      Cookie cookie = new Cookie(name, value);
      if (StringUtil.isNotEmpty(path)) {
         cookie.setPath(path);
      }
      cookie.setMaxAge(maxAge);
      // Every created cookie is added to the response here.
      local.response.addCookie(cookie);
      return cookie;
   }

   /** 获取Cookie缓存Map */
   private Map<String, Cookie> getCookieMap() {
      // Built lazily on first lookup. When names repeat, the last cookie wins.
      if (cookieMap != null) {
         return cookieMap;
      }

      Cookie[] cookies = request.getCookies();
      Map<String, Cookie> map = CollectionUtil.newHashMap();
      if (cookies != null) {
         for (Cookie cookie : cookies) {
            map.put(cookie.getName(), cookie);
         }
      }
      cookieMap = map;
      return cookieMap;
   }

}
