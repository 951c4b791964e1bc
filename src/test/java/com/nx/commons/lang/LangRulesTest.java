/*
 * Checks that ThreadLocalPool.removeAll clears pooled thread locals, including the runtime
 * context, and that NxException and NameUtil format text as expected.
 */
package com.nx.commons.lang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.nx.commons.lang.pool.ThreadLocalPool;
import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.NameUtil;
import com.nx.commons.server.servlet.NxRuntimeContext;

import org.junit.Test;

public class LangRulesTest {

	@Test
	public void removeAllClearsEveryPooledThreadLocalIncludingTheRuntimeContext() {
		NxRuntimeContext.getContext().setUid(5);
		ThreadLocal<String> local = ThreadLocalPool.createThreadLocal();
		local.set("x");
		ThreadLocalPool.removeAll();
		assertNull(local.get());
		// Reading 0 after uid 5 was set shows that removeAll also resets the state behind
		// getContext.
		assertEquals(0, NxRuntimeContext.getContext().getUid());
	}

	@Test
	public void messagesAndNamesAreFormatted() {
		assertEquals("can't get full request content.(3/10)",
				new NxException("can't get full request content.({0}/{1})", new Object[] { 3, 10 }).getMessage());
		// With no arguments the placeholder stays literal, so {0} is not replaced.
		assertEquals("no {0} here", new NxException("no {0} here").getMessage());
		assertEquals("GetList", NameUtil.$2ClassName("get_list", '_'));
		assertEquals("Greet", NameUtil.$2ClassName("greet", '_'));
	}
}
