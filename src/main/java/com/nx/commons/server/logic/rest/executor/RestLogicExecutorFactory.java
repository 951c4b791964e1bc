/*
 * Maps a service name and request URI to a cached RestLogicExecutor. getExecutor looks up the key
 * "serviceName:uri". On a miss, createExecutor parses the URI, derives the logic class name and
 * version, fetches the single shared instance of that class and caches a new executor. Logic
 * instances are kept per class, so every URI and version routed to one class shares one object.
 */
package com.nx.commons.server.logic.rest.executor;

import com.nx.commons.lang.external.logger.NxLogger;
import com.nx.commons.lang.external.logger.NxLoggerFactory;
import com.nx.commons.lang.util.ClassUtil;
import com.nx.commons.lang.util.NameUtil;
import com.nx.commons.lang.util.NumberUtil;
import com.nx.commons.server.servlet.config.NxServiceConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * RestLogicExecutor工厂
 */
public class RestLogicExecutorFactory {

	private static final NxLogger logger = NxLoggerFactory
			.getLogger(RestLogicExecutorFactory.class);

	private RestLogicExecutorFactory() {
	}

	private static final Map<String, RestLogicExecutor> logicMap = new ConcurrentHashMap<String, RestLogicExecutor>();

	private static final Object logicInstLock = new Object();

	private static final Map<Class<?>, Object> logicInstMap = new ConcurrentHashMap<Class<?>, Object>();

	/**
	 * 获取执行类实例
	 *
	 * @param uri 请求URI
	 * @return 执行类的实例信息
	 */
	public static RestLogicExecutor getExecutor(String uri, String serviceName) {
		String key = serviceName + ":" + uri;
		return logicMap.containsKey(key) ? logicMap.get(key) :
				createExecutor(uri, serviceName, key);
	}

	/**
	 * 创建执行类实例
	 *
	 * @param uri 请求URI
	 * @return 执行类的实例信息
	 */
	private static RestLogicExecutor createExecutor(String uri, String serviceName, String cacheKey) {
		// The URI must end in /v and digits, then zero or more lowercase segments, then a last
		// segment of lowercase letters, digits or underscores; find allows any prefix. Example:
		// "/api/v3/user/info/get_list" gives version 3, package part "/user/info/" and name
		// "get_list".
		Pattern p = Pattern.compile("/v(\\d+)((/[a-z]+)*/)([a-z0-9_]+)$");
		Matcher m = p.matcher(uri);

		if (!m.find()) {
			logger.warn("invalid request uri：{0}", new Object[]{uri});
			// Invalid URIs yield null and are not cached, so each repeat is parsed again.
			return null;
		}

		int version = NumberUtil.getInteger(m.group(1));
		// In the example the package part becomes ".user.info.", followed by
		// NameUtil.$2ClassName's result for "get_list" and then "Logic".
		String logicClassName = NxServiceConfig.getLogicRootPackage(serviceName)  
				+ m.group(2).replaceAll("/", ".") + NameUtil.$2ClassName(m.group(4), '_') + "Logic";

		Class<?> logicClass = ClassUtil.forName(logicClassName);
		// Checked first without the lock; createLogicInstance checks again under logicInstLock, so
		// only one instance per class is created.
		Object logic = logicInstMap.containsKey(logicClass) ?
				logicInstMap.get(logicClass) : createLogicInstance(logicClass);
				
		RestLogicExecutor executor = new RestLogicExecutor(logicClass, logic, version);
		// Only successfully built executors are cached.
		logicMap.put(cacheKey, executor);
		return executor;
	}

	private static Object createLogicInstance(Class<?> logicClass) {
		synchronized (logicInstLock) {
			if (logicInstMap.containsKey(logicClass)) {
				return logicInstMap.get(logicClass);
			}
			Object ret = ClassUtil.newInstance(logicClass);
			logicInstMap.put(logicClass, ret);
			return ret;
		}
	}
}
