/*
 * Calls the REST dispatcher and compares the exact JSON bodies. The test covers a successful v1
 * greet, a validation failure, an unknown class and a path with no version.
 */
package com.nx.commons.server.servlet;

import static org.junit.Assert.assertEquals;

import com.nx.commons.server.SampleWebApp;

import org.junit.Test;

public class RestServletTest {

	@Test
	public void greetAnswersDataComputedFromTheParameters() throws Exception {
		// nextAge is age 3 plus one, and the two tag values are joined with + by GreetLogic.
		assertEquals("{\"code\":0,\"data\":{\"greeting\":\"Hello, Ann\",\"nextAge\":4,\"tags\":\"a+b\"}}",
				SampleWebApp.get("/api/v1/demo/greet?name=Ann&age=3&tag=a&tag=b").text());
		// An empty name fails validate1, and its code and message are returned instead of data.
		assertEquals("{\"code\":2,\"message\":\"name is empty\"}",
				SampleWebApp.get("/api/v1/demo/greet?name=&age=3").text());
	}

	@Test
	public void unknownClassAndMissingVersionAnswerTheCommonBodies() throws Exception {
		assertEquals("{\"code\":9001,\"message\":\"Server busy.\"}", SampleWebApp.get("/api/v1/nothing/here").text());
		assertEquals("{\"code\":9003,\"message\":\"Invalid request.\"}", SampleWebApp.get("/api/x").text());
	}
}
