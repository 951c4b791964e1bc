/*
 * Resolves name.xml on the class path and hands it to an observer's initialize callback as a File;
 * nothing is cached or watched here.
 */
package com.nx.commons.lang.configuration;

import com.nx.commons.lang.throwable.NxException;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

/**
 * 在类路径（web应用的WEB-INF/classes）中查找配置文件
 */
public final class NxConfigProvider {
	private NxConfigProvider() {
	}

	/**
	 * 找到类路径上的 name.xml 并交给观察者初始化
	 */
	public static void initializeConfig(String name, NxConfigObserver observer) {
		String fileName = name + ".xml";
		// The thread's context loader is tried first and this class's own loader second, so the
		// file is found if either of them can see it.
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		URL url = loader == null ? null : loader.getResource(fileName);
		if (url == null) {
			url = NxConfigProvider.class.getClassLoader().getResource(fileName);
		}
		if (url == null) {
			throw new NxException("config file {0} not found in class path", fileName);
		}
		// new File(URI) accepts only file: URIs, so the config must be a plain file on the class
		// path, not an entry inside a jar; only URISyntaxException is wrapped here.
		try {
			observer.initialize(new File(url.toURI()));
		} catch (URISyntaxException e) {
			throw new NxException("bad config file url {0}", e, url);
		}
	}
}
