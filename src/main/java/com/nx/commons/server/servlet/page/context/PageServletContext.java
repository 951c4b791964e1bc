/*
 * Page context that sends every operation straight to one NxVelocityContext, created with each
 * instance. getContext exposes that same object, so changes made through either view are seen by
 * the other.
 */
package com.nx.commons.server.servlet.page.context;

import com.nx.commons.lang.external.velocity.NxVelocityContext;

/**
 * 说明：生成页面的context
 */
public class PageServletContext extends ContextBase {
	private NxVelocityContext vContext;

	{
		vContext = new NxVelocityContext();
	}

	public boolean containsKey(String key) {
		return vContext.containsKey(key);
	}

	public Object get(String key) {
		return vContext.get(key);
	}

	public Object put(String key, Object value) {
		return vContext.put(key, value);
	}

	public Object remove(String key) {
		return vContext.remove(key);
	}

	public NxVelocityContext getContext() {
		return vContext;
	}
}
