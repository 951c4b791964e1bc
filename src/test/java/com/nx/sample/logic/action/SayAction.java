/*
 * Turns /action/say.php into a redirect to the hello screen with fixed name and times values.
 */
package com.nx.sample.logic.action;

import com.nx.commons.lang.beans.KeyValuePair;
import com.nx.commons.server.servlet.page.context.Context;
import com.nx.commons.server.servlet.page.rundata.RunData;
import com.nx.sample.logic.SampleLogic;

/**
 * /action/say.php 重定向到 hello 页面
 */
public class SayAction extends SampleLogic<Object> {

	@SuppressWarnings("unchecked")
	public void execute(RunData data, Context c, Object vs) {
		// Each pair becomes a query parameter of the hello URL; PageServletTest expects them
		// encoded as name=Say+%26+co&times=1.
		data.redirectScreen("hello", new KeyValuePair<String, String>("name", "Say & co"),
				new KeyValuePair<String, String>("times", "1"));
	}
}
