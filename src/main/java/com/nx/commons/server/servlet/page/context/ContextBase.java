/*
 * Abstract base that implements ContextA without adding members of its own, so subclasses supply
 * every method.
 */
package com.nx.commons.server.servlet.page.context;

public abstract class ContextBase implements ContextA {
}
