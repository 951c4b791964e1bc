/*
 * Covers REST handling: the order of logic steps for a URI and the JSON they produce, which URIs
 * resolve to an executor, reading parameter names from class files, and how ParamParser converts
 * request text or falls back to defaults.
 */
package com.nx.commons.server.logic.rest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.nx.commons.lang.NxConsts;
import com.nx.commons.lang.parser.ParamParser;
import com.nx.commons.lang.parser.ParamParserFactory;
import com.nx.commons.server.logic.rest.core.FindMethodParamName;
import com.nx.commons.server.logic.rest.core.RestParamTransfer;
import com.nx.commons.server.logic.rest.executor.RestLogicExecutorFactory;
import com.nx.commons.server.servlet.page.parser.HttpRequestParamParser;

import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class RestRulesTest {

	/**
	 * Turns name/value pairs into a parameter map, appending values of a repeated name to one
	 * array; e.g. ("ids","1","ids","2") gives ids -> ["1","2"]. An odd number of arguments throws
	 * at nameValues[i + 1].
	 */
	private static Map<String, String[]> params(String... nameValues) {
		Map<String, String[]> ret = new HashMap<String, String[]>();
		for (int i = 0; i < nameValues.length; i += 2) {
			String[] old = ret.get(nameValues[i]);
			String[] values = old == null ? new String[1] : Arrays.copyOf(old, old.length + 1);
			values[values.length - 1] = nameValues[i + 1];
			ret.put(nameValues[i], values);
		}
		return ret;
	}

	private static String route(String uri, String... nameValues) throws Exception {
		return RestLogicRouter.routeLogic(uri, "rest", params(nameValues));
	}

	@Test
	public void stepsRunInOrderAndTheFirstMessageWins() throws Exception {
		// lang=fr is refused with code 1 before the empty name is checked, so the earlier step's
		// message is the one returned.
		assertEquals("{\"code\":1,\"message\":\"unsupported lang fr\"}",
				route("/api/v1/demo/greet", "lang", "fr", "name", ""));
		// With a supported language, the next step refuses the absent name with code 2.
		assertEquals("{\"code\":2,\"message\":\"name is empty\"}", route("/api/v1/demo/greet", "lang", "en"));
		// Code 0 alone means success with nothing returned; a returned NxJsonMessage is written as
		// it is, and a plain value goes under "data".
		assertEquals("{\"code\":0}", route("/api/v2/demo/get_reply", "kind", "none"));
		assertEquals("{\"code\":5,\"message\":\"custom\"}", route("/api/v2/demo/get_reply", "kind", "message"));
		assertEquals("{\"code\":0,\"data\":\"plain\"}", route("/api/v2/demo/get_reply", "kind", "plain"));
	}

	@Test
	public void uriPatternNamesTheLogicClassAndVersion() throws Exception {
		// Matching is exact and case-sensitive: a capital letter, a trailing slash or a missing
		// version segment each give null.
		assertNull(RestLogicExecutorFactory.getExecutor("/api/v1/Demo/greet", "rest"));
		assertNull(RestLogicExecutorFactory.getExecutor("/api/v1/demo/greet/", "rest"));
		assertNull(RestLogicExecutorFactory.getExecutor("/api/demo/greet", "rest"));
		assertNotNull(RestLogicExecutorFactory.getExecutor("/api/v2/demo/get_reply", "rest"));
		// Repeated lookups of one URI return the same executor instance.
		assertSame(RestLogicExecutorFactory.getExecutor("/api/v1/demo/greet", "rest"),
				RestLogicExecutorFactory.getExecutor("/api/v1/demo/greet", "rest"));
	}

	/**
	 * Has a local variable besides its parameters; the expected names list only the three
	 * parameters, in declaration order.
	 */
	public Object sample(long id, double score, String name) {
		String local = name + id;
		return local + score;
	}

	@Test
	public void parametersAreBoundByNameAndType() throws Exception {
		assertArrayEquals(new String[] { "id", "score", "name" },
				FindMethodParamName.getMethodParamNames(getClass().getMethod("sample", long.class, double.class, String.class)));
		// a class file longer than one read buffer
		for (Method method : HttpRequestParamParser.class.getDeclaredMethods()) {
			// Each declared method, including those with no parameters, has to yield exactly as
			// many names as it has parameters.
			assertEquals(method.toString(), method.getParameterCount(), FindMethodParamName.getMethodParamNames(method).length);
		}

		ParamParser parser = ParamParserFactory.createParser(new RestParamTransfer(params("n", " 12 ", "bad", "x",
				"ids", "1", "ids", "2", "day", "2020-02-03", "amount", "1.50", "flag", "true", "name", " Ann ")));
		// " 12 " is trimmed before parsing and gives 12.
		assertEquals(12, parser.getValues(int.class, Object.class, "n"));
		// Unparseable "x" gives 0 instead of throwing, even for a boxed Long target.
		assertEquals(0L, parser.getValues(Long.class, Object.class, "bad"));
		assertEquals(0, parser.getValues(int.class, Object.class, "missing"));
		assertEquals("Ann", parser.getValues(String.class, Object.class, "name"));
		// An absent string becomes "", and an absent list becomes an empty list.
		assertEquals("", parser.getValues(String.class, Object.class, "missing"));
		assertEquals(true, parser.getValues(boolean.class, Object.class, "flag"));
		assertEquals(new BigDecimal("1.50"), parser.getValues(BigDecimal.class, Object.class, "amount"));
		// For a List target, the second argument gives the element type.
		assertEquals(Arrays.asList(1L, 2L), parser.getValues(List.class, Long.class, "ids"));
		assertEquals(Arrays.asList(), parser.getValues(List.class, Long.class, "missing"));
		Date day = new SimpleDateFormat("yyyy-MM-dd").parse("2020-02-03");
		assertEquals(day, parser.getValues(Date.class, Object.class, "day"));
		// A Timestamp target gets the same instant as the parsed Date.
		assertEquals(new Timestamp(day.getTime()), parser.getValues(Timestamp.class, Object.class, "day"));
		// An unparseable date falls back to NxConsts.DFT_DATE_VAL.
		assertEquals(NxConsts.DFT_DATE_VAL, parser.getValues(Date.class, Object.class, "bad"));
	}
}
