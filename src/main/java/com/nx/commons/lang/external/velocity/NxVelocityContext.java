package com.nx.commons.lang.external.velocity;

import org.apache.velocity.VelocityContext;

/**
 * 页面生成用的Velocity上下文
 */
public class NxVelocityContext extends VelocityContext {
}
