/*
 * Forwards the screen, action, layout, redirect-state and logic-iteration calls to one
 * PageLogicExecutor per instance, so all of these calls share its state; subclasses add cookies,
 * parameters and URL building.
 */
package com.nx.commons.server.servlet.page.rundata;

import com.nx.commons.server.logic.page.NxPageLogic;
import com.nx.commons.server.logic.page.executor.PageLogicExecutor;
import com.nx.commons.server.servlet.config.NxServiceConfig;

public abstract class RunDataBase implements RunDataA {

	protected final PageLogicExecutor executor;

	/**
	 * The executor is built from the logic root package that NxServiceConfig returns for the
	 * service name, and this runs before any subclass field is set.
	 */
	protected RunDataBase(String serviceName) {
		this.executor = new PageLogicExecutor(NxServiceConfig.getLogicRootPackage(serviceName));
	}

	@Override
	public boolean isRedirect() {
		return executor.isRedirect();
	}

	@Override
	public void setScreen(String screen) {
		executor.setScreen(screen);
	}

	@Override
	public String getScreen() {
		return executor.getScreen();
	}

	@Override
	public void setAction(String action) {
		executor.setAction(action);
	}

	@Override
	public void setLayout(String layout) {
		executor.setLayout(layout);
	}

	@Override
	public void noLayout() {
		executor.noLayout();
	}

	@Override
	public String getLayout() {
		return executor.getLayout();
	}

	@Override
	public boolean hasNextLogic() {
		return executor.hasNextLogic();
	}

	@Override
	public <T> NxPageLogic<T> nextLogic() {
		return executor.nextLogic();
	}

}
