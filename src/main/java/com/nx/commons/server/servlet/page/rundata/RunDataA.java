/*
 * Adds the read side: chosen layout and screen, stepping through pending page logic, typed
 * parameter values and content type.
 */
package com.nx.commons.server.servlet.page.rundata;

import com.nx.commons.server.logic.page.NxPageLogic;

public interface RunDataA extends RunData {

	String getLayout();

	String getScreen();

	boolean hasNextLogic();

	<T> NxPageLogic<T> nextLogic();

	<T> T getValues(Class<T> valueClass);

	String getContentType();

}
