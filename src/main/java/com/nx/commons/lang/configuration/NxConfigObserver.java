/*
 * Callback that receives a located configuration file, once to initialize and again to reload.
 */
package com.nx.commons.lang.configuration;

import java.io.File;

/**
 * 配置文件的观察者
 */
public interface NxConfigObserver {
	void initialize(File localConfigFile);

	void reload(File localConfigFile);
}
