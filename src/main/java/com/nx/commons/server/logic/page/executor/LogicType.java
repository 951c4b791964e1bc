/*
 * Each constant names one kind of page logic. From its lowercase name it derives a sub-package
 * segment, a template directory and a class-name suffix. Each constant caches template paths and
 * single logic instances keyed by configured name, so each logic class is created once and then
 * shared. Configured names use commas as separators, which become slashes for templates and dots
 * for class names.
 */
package com.nx.commons.server.logic.page.executor;

import com.nx.commons.lang.util.ClassUtil;
import com.nx.commons.server.logic.page.NxPageLogic;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**<pre>
 * 逻辑实例。
 */
public enum LogicType {

   ACTION, // 动作逻辑实例


   SCREEN, // 呈现逻辑实例


   LAYOUT, // 布局逻辑实例
   ;

   /** 子包根路径 */
   private final String rootPackage;

   /** 根vm路径 */
   private final String rootView;

   /** 后缀（首字母大写） */
   private final String suffix;

   /** 逻辑实例池 */
   private final Map<String, NxPageLogic<?>> logicMap = new ConcurrentHashMap<String, NxPageLogic<?>>();

   /** 页面视图模板池 */
   private final Map<String, String> viewMap = new ConcurrentHashMap<String, String>();

   /**
    * For SCREEN this gives ".screen.", "screens/" and "Screen".
    */
   private LogicType() {
      final String name = toString().toLowerCase();
      rootPackage = "." + name + ".";
      rootView = name + "s/";
      suffix = Character.toUpperCase(name.charAt(0)) + name.substring(1);
   }

   /**
    * 获得对应的页面视图模板文件名称。
    *
    * @param view 配置名称
    * @return 文件名称
    */
   public String getView(String view) {
      if (viewMap.containsKey(view)) {
         return viewMap.get(view);
      }

      // For example, SCREEN with "user,list" yields "screens/user/list.vm".
      final String viewFile = rootView + view.replaceAll(",", "/") + ".vm";
      viewMap.put(view, viewFile);
      return viewFile;
   }

   /**
    * 获得对应的逻辑处理类的类对象。
    *
    * @param logicRootPackage 逻辑包的跟路径
    * @param logic 配置名称
    * @return 逻辑处理类的类对象
    */
   public NxPageLogic<?> getLogic(String logicRootPackage, String logic) {
      // With root "com.app", SCREEN and "user,list", the cache key is "com.app.screen.user,list".
      final String clsName = logicRootPackage + rootPackage + logic;
      return logicMap.containsKey(clsName) ? logicMap.get(clsName) : createLogic(clsName);
   }

   /**
    * 创建逻辑类的实例。
    *
    * @param clsName 配置的类名
    * @return 逻辑类的实例
    */
   private NxPageLogic<?> createLogic(String clsName) {
      String logicClassName = clsName.replaceAll(",", ".");

      // 首字母大写
      int index = logicClassName.lastIndexOf(".");

      // Capitalizes the last segment and appends the suffix, so "com.app.screen.user.list" becomes
      // "com.app.screen.user.ListScreen". The rootPackage dots guarantee that a dot exists.
      logicClassName = logicClassName.substring(0, index + 1) + Character.toUpperCase(logicClassName.charAt(index + 1))
            + logicClassName.substring(index + 2) + suffix;

      NxPageLogic<?> logic = (NxPageLogic<?>)ClassUtil.newInstance(logicClassName);
      // putIfAbsent makes concurrent first requests settle on one shared instance, and the losing
      // instance is dropped.
      NxPageLogic<?> old = logicMap.putIfAbsent(clsName, logic);
      return old == null ? logic : old;
   }

   @Override
   public String toString() {
      return name().toLowerCase();
   }

}
