/*
 * Dispatches a REST call to the executor registered for its URI and service name and returns the
 * outcome as a JSON string. If no executor is found, the ILLEGAL_REQUEST body is returned.
 * Otherwise the parameters are wrapped in a parser and passed to checkGlobal, validate and execute
 * in that order. Exceptions from these steps propagate to the caller.
 */
package com.nx.commons.server.logic.rest;

import com.nx.commons.lang.external.json.JsonParser;
import com.nx.commons.lang.parser.ParamParser;
import com.nx.commons.lang.parser.ParamParserFactory;
import com.nx.commons.server.logic.core.LogicCommonCode;
import com.nx.commons.server.logic.rest.core.RestParamTransfer;
import com.nx.commons.server.logic.rest.executor.RestLogicExecutor;
import com.nx.commons.server.logic.rest.executor.RestLogicExecutorFactory;

import java.util.Map;

/**<pre>
 * 逻辑编排器。
 */
public class RestLogicRouter {

   private RestLogicRouter() {}

   /**
    * 逻辑分派。
    *
    * @param uri 请求URI
    * @param serviceName 服务名称
    * @param paramMap 请求的参数信息
    * @return 响应的JSON数据
    */
   public static String routeLogic(String uri, String serviceName, Map<String, String[]> paramMap) throws Exception {

      RestLogicExecutor executor = RestLogicExecutorFactory.getExecutor(uri, serviceName);
      if (executor == null) {
         return LogicCommonCode.ILLEGAL_REQUEST.getJsonReturnString();
      }
      ParamParser parser = ParamParserFactory.createParser(new RestParamTransfer(paramMap));

      return executeLogic(executor, parser);
   }

   /**
    * 逻辑执行。
    *
    * @param executor 逻辑执行器
    * @param parser 参数解析器
    * @return 响应的JSON字符串消息体
    */
   private static String executeLogic(RestLogicExecutor executor, ParamParser parser) throws Exception {

      // A non-null message from a check becomes the response and stops the chain before execute.
      NxJsonMessage jsonMsg = executor.checkGlobal(parser);
      if (jsonMsg != null) {
         return JsonParser.toJsonString(jsonMsg);
      }

      jsonMsg = executor.validate(parser);
      if (jsonMsg != null) {
         return JsonParser.toJsonString(jsonMsg);
      }

      Object ret = executor.execute(parser);
      // A null result maps to the bare success body with code 0 and no data.
      if (ret == null) {//操作成功，无返回值
         return "{\"code\":0}";
      }

      // A returned NxJsonMessage is serialized as is, so the logic can choose its own code.
      if (ret instanceof NxJsonMessage) {//有自定义返回值
         return JsonParser.toJsonString(ret);
      }

      // Any other result is wrapped with code 0 under the data getter.
      return JsonParser.toJsonString(new SuccessReturn(ret));
   }

   /**
    * Success envelope whose getters expose code, always 0, and the returned data for JSON
    * serialization.
    */
   static class SuccessReturn {
      private int code = 0;
      private Object data;

      SuccessReturn(Object data) {
         this.data = data;
      }

      public int getCode() {
         return code;
      }

      public Object getData() {
         return data;
      }
   }

}
