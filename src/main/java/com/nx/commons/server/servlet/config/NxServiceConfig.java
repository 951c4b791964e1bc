/*
 * Keeps a read-only map from service name to ServiceInfo, built from the XML configuration
 * registered as service_conf. The same code runs for the first load and for later reloads. It
 * reads each configuration node, splits its code attribute on commas into names, and gives each
 * name a ServiceInfo for the node's appRootPackage. configMap is replaced only after the whole
 * file has been read, so a load that throws leaves the previous map in place.
 */
package com.nx.commons.server.servlet.config;

import com.nx.commons.lang.configuration.NxConfigObserver;
import com.nx.commons.lang.configuration.NxConfigProvider;
import com.nx.commons.lang.external.xml.XmlFactory;
import com.nx.commons.lang.external.xml.XmlParser;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.CollectionUtil;
import com.nx.commons.lang.util.StringUtil;

import java.io.File;
import java.util.Collections;
import java.util.Map;

import org.dom4j.Node;

/**
 * 说明：servlet请求映射工具<br>
 */
public class NxServiceConfig {
	private static Map<String, ServiceInfo> configMap;

	static {
		NxConfigProvider.initializeConfig("service_conf", new NxConfigObserver() {
			@Override
			public void initialize(File localConfigFile) {
				reload(localConfigFile);
			}

			@Override
			public void reload(File localConfigFile) {
				XmlParser xml = XmlFactory.parseXmlFile(localConfigFile);
				Map<String, ServiceInfo> map = CollectionUtil.newHashMap();
				for (Node configNode : xml.selectNodes("//configurations/configuration")) {
					// code可以是逗号分隔的多个服务名称
					String serviceNames = StringUtil.getString(xml.attrValue(configNode, "code"));
					// An empty code or an empty appRootPackage throws and aborts this load, as
					// does a name already seen in any earlier node or piece.
					if (serviceNames.length() == 0)
						throw new NxException("服务名称不能为空");
					String appRootPackage = StringUtil.getString(xml.attrValue(configNode, "appRootPackage"));
					if (appRootPackage.length() == 0)
						throw new NxException(serviceNames + "的应用包根路径为空");
					for (String serviceName : serviceNames.split(",")) {
						// Each comma-separated piece goes through StringUtil.getString before it
						// becomes a key.
						serviceName = StringUtil.getString(serviceName);
						if (map.containsKey(serviceName))
							throw new NxException("重复的服务名称：" + serviceName);
						else {
							map.put(serviceName, new ServiceInfo(appRootPackage));
						}
					}
				}
				configMap = Collections.unmodifiableMap(map);
			}
		});
	}

	private NxServiceConfig() {
	}

	/**
	 * Returns the root package with .logic appended; a name not in the map, or a call before any
	 * load has set configMap, ends in a NullPointerException.
	 */
	public static String getLogicRootPackage(String serviceName) {
		return configMap.get(serviceName).getAppLogicPackage();
	}
}
