/*
 * Value holder for one service's root package that derives its logic package once, at
 * construction: com.x.app gives com.x.app.logic.
 */
package com.nx.commons.server.servlet.config;

public class ServiceInfo {
	private final String appRootPackage;
	private final String appLogicPackage;

	public ServiceInfo(String appRootPackage) {
		this.appRootPackage = appRootPackage;
		this.appLogicPackage = appRootPackage + ".logic";
	}

	public String getAppRootPackage() {
		return appRootPackage;
	}

	public String getAppLogicPackage() {
		return appLogicPackage;
	}
}
