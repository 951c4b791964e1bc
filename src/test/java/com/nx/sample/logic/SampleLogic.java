/*
 * A base for page logic that authorizes and validates every request, has no global step and
 * releases nothing, so subclasses supply only execute.
 */
package com.nx.sample.logic;

import com.nx.commons.server.logic.page.NxPageLogic;
import com.nx.commons.server.servlet.page.context.Context;
import com.nx.commons.server.servlet.page.rundata.RunData;

/**
 * 页面逻辑的基类：不做授权和校验，只需实现execute
 */
public abstract class SampleLogic<T> implements NxPageLogic<T> {

	public boolean authorize(RunData data, Context c) {
		return true;
	}

	public void doGlobal(RunData data, Context c) {
	}

	public boolean validate(RunData data, Context c, T vs) {
		return true;
	}

	public void release() {
	}
}
