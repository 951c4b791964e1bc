package com.nx.commons.server.logic.game;

/**<pre>
 * 游戏服务器对应的逻辑编排器。
 */
public abstract class GameLogicRouter {

   /**
    * 逻辑编排。
    *
    * @param serviceName 服务名称
    * @return 响应的消息体
    */
   public static byte[] routeLogic(String serviceName) {

      // Returns null for every service name.
      return null;
   }

}
