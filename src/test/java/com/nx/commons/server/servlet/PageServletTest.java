/*
 * Requests page URLs and checks the HTML, redirect and status codes. A screen must render inside
 * the default layout, an action must redirect to a screen, and static pages are served. Unknown
 * paths must give 404.
 */
package com.nx.commons.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.nx.commons.server.SampleWebApp;
import com.nx.commons.server.SampleWebApp.Reply;

import org.junit.Test;

public class PageServletTest {

	@Test
	public void screenIsRenderedInsideItsLayout() throws Exception {
		// times=2 repeats the greeting twice, and the repeated ids=1&ids=2 fill a list whose sum
		// is 3.
		Reply reply = SampleWebApp.get("/screen/hello.php?name=Ann&times=2&ids=1&ids=2");
		String html = reply.text();
		assertEquals(200, reply.status);
		// "NX sample" is the title DefaultLayout puts into the context.
		assertTrue(html, html.contains("<h1>NX sample</h1>"));
		assertTrue(html, html.contains("<p id=\"greeting\">Hello Ann! Hello Ann!</p>"));
		assertTrue(html, html.contains("sum of ids: 3"));
	}

	@Test
	public void actionRedirectsAndUnknownPageIsNotFound() throws Exception {
		Reply reply = SampleWebApp.get("/action/say.php");
		assertEquals(302, reply.status);
		// SayAction's "Say & co" must be encoded, with the space as + and & as %26, or it would
		// split the query.
		assertTrue(reply.location, reply.location.endsWith("/screen/hello.php?name=Say+%26+co&times=1"));
		assertEquals(404, SampleWebApp.get("/nothing.php").status);
	}

	@Test
	public void staticPageIsServedAndMissingOneIsNotFound() throws Exception {
		Reply reply = SampleWebApp.get("/static/about");
		assertEquals(200, reply.status);
		assertTrue(reply.text(), reply.text().contains("a static page"));
		assertEquals(404, SampleWebApp.get("/static/missing").status);
	}
}
