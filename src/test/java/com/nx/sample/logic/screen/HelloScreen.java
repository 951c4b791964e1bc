/*
 * Builds the hello screen's context from the form and picks the default layout.
 */
package com.nx.sample.logic.screen;

import com.nx.commons.server.servlet.page.context.Context;
import com.nx.commons.server.servlet.page.rundata.RunData;
import com.nx.sample.logic.SampleLogic;

/**
 * /screen/hello.php?name=Ann&amp;times=2&amp;ids=1&amp;ids=2
 */
public class HelloScreen extends SampleLogic<HelloForm> {

	public void execute(RunData data, Context c, HelloForm vs) {
		StringBuilder greeting = new StringBuilder();
		// times=2 with name Ann gives "Hello Ann! Hello Ann! ", trimmed below to drop the last
		// space.
		for (int i = 0; i < vs.getTimes(); i++) {
			greeting.append("Hello ").append(vs.getName()).append("! ");
		}
		long idSum = 0;
		// ids must be present; the sum for ids 1 and 2 is 3.
		for (Long id : vs.getIds()) {
			idSum += id;
		}
		c.put("greeting", greeting.toString().trim());
		c.put("idSum", idSum);
		// Selects the layout whose logic sets the title.
		data.setLayout("default");
	}
}
