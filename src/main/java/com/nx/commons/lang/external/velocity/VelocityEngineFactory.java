/*
 * Caches one NxVelocityEngine per service name, creating and initializing it on first request.
 */
package com.nx.commons.lang.external.velocity;

import com.nx.commons.lang.util.CollectionUtil;

import java.util.Map;

/**
 * 每个服务一个模板引擎
 */
public final class VelocityEngineFactory {
	private static final Map<String, NxVelocityEngine> engines = CollectionUtil.newHashMap();

	private VelocityEngineFactory() {
	}

	/**
	 * Synchronized so that concurrent first requests for one name build only one engine.
	 */
	public static synchronized NxVelocityEngine getEngine(String serviceName) {
		NxVelocityEngine engine = engines.get(serviceName);
		if (engine == null) {
			engine = new NxVelocityEngine(serviceName);
			engines.put(serviceName, engine);
		}
		return engine;
	}
}
