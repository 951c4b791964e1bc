/*
 * Extends the page context contract with access to the NxVelocityContext that holds the values.
 */
package com.nx.commons.server.servlet.page.context;

import com.nx.commons.lang.external.velocity.NxVelocityContext;

/**
 * 说明：可获取velocity上下文的Context
 */
public interface ContextA extends Context {
	NxVelocityContext getContext();
}
