/*
 * Pairs an integer code with a message; both are fixed in the constructor and can only be read
 * through the getters.
 */
package com.nx.commons.server.logic.rest;

/**<pre>
 * 逻辑返回的消息，经getter序列化为 {"code":…,"message":"…"}。
 * checkGlobalN、validateN返回它时终止请求，executeN可以把它作为自定义返回值。
 */
public class NxJsonMessage {

   /** 错误码 */
   private final int code;

   /** 消息 */
   private final String message;

   public NxJsonMessage(int code, String message) {
      this.code = code;
      this.message = message;
   }

   public int getCode() {
      return code;
   }

   public String getMessage() {
      return message;
   }

}
