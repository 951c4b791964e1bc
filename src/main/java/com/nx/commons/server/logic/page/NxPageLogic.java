package com.nx.commons.server.logic.page;

import com.nx.commons.server.servlet.page.context.Context;
import com.nx.commons.server.servlet.page.rundata.RunData;

/**<pre>
 * 逻辑接口。
 */
public interface NxPageLogic<T> {

   /**
    * 安全检查通过后返回true，否则返回false。
    *
    * @param data RunData
    */
   public boolean authorize(RunData data, Context c);

   /**
    * 全局控制处理。
    *
    * @param data RunData
    */
   public void doGlobal(RunData data, Context c);

   /**
    * 常规逻辑检查通过后返回true，否则返回false。
    *
    * @param data RunData
    */
   public boolean validate(RunData data, Context c, T vs);

   /**
    * 逻辑执行处理。
    *
    * @param data RunData
    */
   public void execute(RunData data, Context c, T vs);

   /** 释放当前实例 */
   public void release();

}
