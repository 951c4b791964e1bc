/*
 * Layout logic that only sets the page title in the context.
 */
package com.nx.sample.logic.layout;

import com.nx.commons.server.servlet.page.context.Context;
import com.nx.commons.server.servlet.page.rundata.RunData;
import com.nx.sample.logic.SampleLogic;

public class DefaultLayout extends SampleLogic<Object> {

	public void execute(RunData data, Context c, Object vs) {
		c.put("title", "NX sample");
	}
}
