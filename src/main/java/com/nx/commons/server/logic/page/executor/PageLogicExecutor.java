/*
 * Holds at most one logic per LogicType in an array indexed by ordinal and hands them out in
 * ordinal order: action, then screen, then layout. curIndex points at the lowest pending slot, and
 * the LogicType count means none is left. Setting the screen or layout also resolves its template
 * path. Once a redirect URL is set, hasNextLogic reports false, so the logics still pending are
 * skipped.
 */
package com.nx.commons.server.logic.page.executor;

import com.nx.commons.server.logic.page.NxPageLogic;

/**<pre>
 * 逻辑执行器。
 */
public class PageLogicExecutor {

   /** 执行结束后指针指向的下标 */
   private static final int RETURN_INDEX = LogicType.values().length;

   /** 逻辑包根目录 */
   private final String logicRootPackage;

   /** 当前分派到的下标 */
   private int curIndex = RETURN_INDEX;

   /** 逻辑实例数组 */
   private final NxPageLogic<?>[] executors = new NxPageLogic[LogicType.values().length];

   /** 页面名称 */
   private String screen;

   /** 模板名称 */
   private String layout;

   /** 重定向URL */
   private String redirect;

   public PageLogicExecutor(String logicRootPackage) {
      this.logicRootPackage = logicRootPackage;
   }

   /**
    * 设置页面。
    *
    * @param screen 页面配置名称
    */
   public void setScreen(String screen) {
      setExecutor(LogicType.SCREEN, screen);
      this.screen = LogicType.SCREEN.getView(screen);
   }

   /** 获取页面名称 */
   public String getScreen() {
      return screen;
   }

   /**
    * 设置动作。
    *
    * @param action 动作配置名称
    */
   public void setAction(String action) {
      setExecutor(LogicType.ACTION, action);
   }

   /**
    * 设置模板。
    *
    * @param layout 模板配置名称
    */
   public void setLayout(String layout) {
      setExecutor(LogicType.LAYOUT, layout);
      this.layout = LogicType.LAYOUT.getView(layout);
   }

   /**
    * 清除模板设定。
    */
   public void noLayout() {
      final int index = LogicType.LAYOUT.ordinal();
      executors[index] = null;
      layout = null;
      // LAYOUT is the last ordinal, so when it was the next slot no other logic remains.
      if (curIndex == index) {
         curIndex = RETURN_INDEX;
      }
   }

   /** 获取模板名称 */
   public String getLayout() {
      return layout;
   }

   /**
    * 设置目标逻辑执行器。
    *
    * @param type 逻辑类型
    * @param executor 配置
    */
   private void setExecutor(LogicType type, String executor) {
      final int index = type.ordinal();
      executors[index] = type.getLogic(logicRootPackage, executor);
      // Setting a type before the pointer moves the pointer back. For example, with only LAYOUT
      // set (curIndex 2), setAction moves curIndex to 0.
      if (index < curIndex) {
         curIndex = index;
      }
   }

   /**
    * 判断是否有下一个逻辑。
    *
    * @return true为尚有逻辑，false为已执行完毕。
    */
   public boolean hasNextLogic() {
      return curIndex < RETURN_INDEX && !isRedirect();
   }

   /**
    * 获取下一个待执行逻辑。
    */
   @SuppressWarnings("unchecked")
   public <T> NxPageLogic<T> nextLogic() {
      // Requires hasNextLogic to be true; with curIndex at RETURN_INDEX this index is out of
      // range.
      NxPageLogic<T> logic = (NxPageLogic<T>)executors[curIndex];
      // Clearing the slot means each logic is handed out once.
      executors[curIndex] = null;
      int i = curIndex + 1;
      curIndex = RETURN_INDEX;
      // Scans for the next filled slot. With ACTION and LAYOUT set, taking ACTION skips the empty
      // slot 1 and leaves curIndex at 2.
      for (; i < RETURN_INDEX; ++i) {
         if (executors[i] != null) {
            curIndex = i;
            break;
         }
      }
      return logic;
   }

   /**
    * 页面是否重定向，是则返回true，否则返回false。
    */
   public boolean isRedirect() {
      return redirect != null;
   }

   /** 重定向至指定路径。 */
   public void redirectURL(String url) {
      redirect = url;
   }

   /** 获取重定向URL */
   public String getRedirectURL() {
      return redirect;
   }

}
