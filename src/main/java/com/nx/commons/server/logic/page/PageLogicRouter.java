/*
 * Runs the page logics queued in a RunDataA in turn against one shared context and returns that
 * context. Only the first logic's authorize is called, and a refusal stops the whole run. Each
 * logic then gets doGlobal, a value object whose class comes from the logic's generic parameter,
 * and validate, which gates execute. Resolved value classes are cached per logic class in a
 * concurrent map.
 */
package com.nx.commons.server.logic.page;

import com.nx.commons.lang.pool.ThreadLocalPool;
import com.nx.commons.lang.util.ClassUtil;
import com.nx.commons.server.servlet.page.context.ContextA;
import com.nx.commons.server.servlet.page.context.PageServletContext;
import com.nx.commons.server.servlet.page.rundata.RunDataA;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**<pre>
 * 逻辑编排器。
 * <ol>
 *    <li>系统自动调用authorize、doGlobal方法。</li>
 *    <li>值对象的类型由逻辑类的泛型参数决定。</li>
 * </ol>
 */
public class PageLogicRouter {

   /**
    * Per-thread slot holding the last value object built, so a later logic with exactly the same
    * value class reuses it instead of building a new one.
    */
   private static final ThreadLocal<Object> valueLocal = ThreadLocalPool.createThreadLocal();
   private static Map<Class<?>, Class<?>> valueMap = new ConcurrentHashMap<Class<?>, Class<?>>();

   private PageLogicRouter() {}

   /**
    * 逻辑分派。
    *
    * @param runData 当前请求的相关数据
    * @return 生成的Context对象
    */
   @SuppressWarnings({ "rawtypes", "unchecked" })
   public static <T> ContextA routeLogic(RunDataA runData) {

      ContextA context = new PageServletContext();
      boolean checkAuthen = false;
      NxPageLogic<T> logic = null;

      while (runData.hasNextLogic()) {
         logic = runData.nextLogic();
         // The authorization check happens once, on the first logic taken from runData.
         if (!checkAuthen) {
            checkAuthen = true;
            if (!logic.authorize(runData, context)) {
               // Leaves the remaining logics unrun and returns the context as it stands.
               break;
            }
         }
         logic.doGlobal(runData, context);

         T value;
         Class<T> valueClass = getLogicValueClass(logic.getClass());
         // A logic whose type argument resolves to Object gets null rather than a value object.
         if (valueClass == Object.class) {
            value = null;
         } else {
            Object cacheValue = valueLocal.get();
            // Classes are compared exactly, so an instance of a subclass is not reused.
            if (cacheValue == null || cacheValue.getClass() != valueClass) {
               value = runData.getValues(valueClass);
               valueLocal.set(value);
            } else {
               value = (T)cacheValue;
            }
         }

         if (!logic.validate(runData, context, value)) {
            // A failed validation skips only this logic's execute; later logics still run.
            continue;
         }

         logic.execute(runData, context, value);
      }

      return context;
   }

   private static <T> Class<T> getLogicValueClass(Class<?> logicClass) {
      if (valueMap.containsKey(logicClass)) {
         return (Class<T>)valueMap.get(logicClass);
      }

      Type genericType = null;
      Class<?> curClass = logicClass;
      // If the superclass does not implement NxPageLogic, the generic type is taken from the first
      // directly implemented interface that is assignable to NxPageLogic.
      if (!NxPageLogic.class.isAssignableFrom(logicClass.getSuperclass())) {
         do {
            Class<?>[] curInterface = curClass.getInterfaces();
            for (int i = 0; i < curInterface.length; ++i) {
               if (NxPageLogic.class.isAssignableFrom(curInterface[i])) {
                  genericType = curClass.getGenericInterfaces()[i];
                  curClass = curInterface[i];
                  break;
               }
            }
         } while (genericType == null);
      } else {
         // For a class such as A extends Base<VO>, this takes the generic superclass Base<VO>.
         do {
            genericType = curClass.getGenericSuperclass();
            curClass = curClass.getSuperclass();
         } while (genericType == null);
      }

      Class<?> valueClass = ClassUtil.getFirstParameterizedType(genericType);
      // Concurrent first calls may each compute the class, but they store the same result for the
      // same logic class.
      valueMap.put(logicClass, valueClass);
      return (Class<T>)valueClass;
   }

}
