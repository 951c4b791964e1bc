/*
 * Fixed return codes for logic responses, each pairing a numeric code with a message and a JSON
 * response body that is built once when the constant is created and then returned as is.
 */
package com.nx.commons.server.logic.core;

import com.nx.commons.lang.NxConsts;

/**<pre>
 * 通用returnCode。
 *
 * 成功：0<br>
 * 服务器繁忙：9001<br>
 * 授权失败：9002<br>
 * 请求非法：9003<br>
 */
public enum LogicCommonCode {

   /** 成功 */
   OK(0, NxConsts.DFT_STRING_VAL),

   /** 服务器繁忙 */
   SERVER_BUSY(9001, "Server busy."),

   /** 授权失败 */
   AUTHORIZE_FAILED(9002, "Permission denied."),

   /** 请求非法 */
   ILLEGAL_REQUEST(9003, "Invalid request."),
   ;

   /** 错误码 */
   private final int code;

   /** 错误消息 */
   private final String message;

   /** 响应的JSON消息 */
   private final String jsonReturnString;

   private LogicCommonCode(int code, String message) {
      this.code = code;
      this.message = message;
      // The message is inserted between quotes as given. For example, SERVER_BUSY yields
      // {"code":9001,"message":"Server busy."}.
      this.jsonReturnString = "{\"code\":" + this.code + ",\"message\":\"" + this.message + "\"}";
   }

   /** 返回错误码 */
   public int getCode() {
      return code;
   }

   /** 返回错误信息 */
   public String getMessage() {
      return message;
   }

   /** 获得响应的JSON消息 */
   public String getJsonReturnString() {
      return jsonReturnString;
   }

}
