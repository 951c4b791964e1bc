/*
 * Exercises the page layer: the order in which PageLogicExecutor hands out screen, action and
 * layout logics, how a redirect or noLayout cuts that order short, and how HttpParamParserFactory
 * binds request parameters into bean fields through generated value classes. Requests are dynamic
 * proxies that answer only getParameter and getParameterValues from a map, so any other servlet
 * call made during binding fails the test.
 */
package com.nx.commons.server.logic.page;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.nx.commons.lang.NxConsts;
import com.nx.commons.lang.dclass.DynamicClass;
import com.nx.commons.server.logic.page.executor.PageLogicExecutor;
import com.nx.commons.server.servlet.page.parser.HttpCodeProvider;
import com.nx.commons.server.servlet.page.parser.HttpParamParserFactory;
import com.nx.commons.server.servlet.page.parser.HttpParamTransfer;
import com.nx.sample.logic.action.SayAction;
import com.nx.sample.logic.layout.DefaultLayout;
import com.nx.sample.logic.screen.HelloScreen;

import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class PageRulesTest {

	@Test
	public void logicsRunActionScreenLayoutUntilARedirect() {
		PageLogicExecutor executor = new PageLogicExecutor("com.nx.sample.logic");
		// A fresh executor has nothing to run.
		assertFalse(executor.hasNextLogic());
		executor.setLayout("default");
		executor.setScreen("hello");
		// Short names map to template paths, e.g. "hello" becomes screens/hello.vm and "default"
		// becomes layouts/default.vm.
		assertEquals("screens/hello.vm", executor.getScreen());
		assertEquals("layouts/default.vm", executor.getLayout());
		// The screen is returned first even though the layout was set before it.
		assertEquals(HelloScreen.class, executor.nextLogic().getClass());
		executor.setAction("say");
		// An action set after the screen has run is the next logic returned.
		assertEquals(SayAction.class, executor.nextLogic().getClass());
		executor.redirectURL("http://localhost/screen/hello.php");
		// A redirect ends the chain, so the pending layout is never returned.
		assertFalse(executor.hasNextLogic());

		executor = new PageLogicExecutor("com.nx.sample.logic");
		executor.setScreen("hello");
		executor.setLayout("default");
		executor.nextLogic();
		// After the screen has run, the layout is still pending.
		assertTrue(executor.hasNextLogic());
		executor.noLayout();
		// noLayout drops the pending layout and clears its path.
		assertFalse(executor.hasNextLogic());
		assertNull(executor.getLayout());
		executor.setLayout("default");
		// Setting a layout again queues it once more, and DefaultLayout is returned.
		assertEquals(DefaultLayout.class, executor.nextLogic().getClass());
	}

	/**
	 * Target bean with one field per supported parameter type; noSetter has no setter, so binding
	 * has to leave its initial value alone.
	 */
	public static class AllTypes {
		public String s;
		public int i;
		public long l;
		public short sh;
		public byte b;
		public float f;
		public double d;
		public boolean flag;
		public BigInteger bi;
		public BigDecimal bd;
		public Date date;
		public Timestamp ts;
		public List<Long> ids;
		public List<String> tags;
		public List<Integer> nums;
		public String noSetter = "kept";

		public void setS(String s) { this.s = s; }
		public void setI(int i) { this.i = i; }
		public void setL(long l) { this.l = l; }
		public void setSh(short sh) { this.sh = sh; }
		public void setB(byte b) { this.b = b; }
		public void setF(float f) { this.f = f; }
		public void setD(double d) { this.d = d; }
		public void setFlag(boolean flag) { this.flag = flag; }
		public void setBi(BigInteger bi) { this.bi = bi; }
		public void setBd(BigDecimal bd) { this.bd = bd; }
		public void setDate(Date date) { this.date = date; }
		public void setTs(Timestamp ts) { this.ts = ts; }
		public void setIds(List<Long> ids) { this.ids = ids; }
		public void setTags(List<String> tags) { this.tags = tags; }
		public void setNums(List<Integer> nums) { this.nums = nums; }
	}

	/** A value class wide enough that its constants need two-byte indices. */
	public static class Wide extends AllTypes {
		/**
		 * Twenty-five extra int fields, each with a setter, added to the inherited ones.
		 */
		public int w0, w1, w2, w3, w4, w5, w6, w7, w8, w9, w10, w11, w12, w13, w14, w15, w16, w17, w18, w19, w20, w21, w22, w23, w24;

		public void setW0(int w) { w0 = w; }
		public void setW1(int w) { w1 = w; }
		public void setW2(int w) { w2 = w; }
		public void setW3(int w) { w3 = w; }
		public void setW4(int w) { w4 = w; }
		public void setW5(int w) { w5 = w; }
		public void setW6(int w) { w6 = w; }
		public void setW7(int w) { w7 = w; }
		public void setW8(int w) { w8 = w; }
		public void setW9(int w) { w9 = w; }
		public void setW10(int w) { w10 = w; }
		public void setW11(int w) { w11 = w; }
		public void setW12(int w) { w12 = w; }
		public void setW13(int w) { w13 = w; }
		public void setW14(int w) { w14 = w; }
		public void setW15(int w) { w15 = w; }
		public void setW16(int w) { w16 = w; }
		public void setW17(int w) { w17 = w; }
		public void setW18(int w) { w18 = w; }
		public void setW19(int w) { w19 = w; }
		public void setW20(int w) { w20 = w; }
		public void setW21(int w) { w21 = w; }
		public void setW22(int w) { w22 = w; }
		public void setW23(int w) { w23 = w; }
		public void setW24(int w) { w24 = w; }
	}

	/**
	 * getParameter gives the first value for the name or null when the name is absent;
	 * getParameterValues gives the whole array, also null when absent.
	 */
	private static HttpServletRequest request(final Map<String, String[]> params) {
		return (HttpServletRequest) Proxy.newProxyInstance(PageRulesTest.class.getClassLoader(),
				new Class<?>[] { HttpServletRequest.class }, (proxy, method, args) -> {
					String[] values = params.get(args[0]);
					if (method.getName().equals("getParameter")) {
						return values == null ? null : values[0];
					}
					if (method.getName().equals("getParameterValues")) {
						return values;
					}
					throw new UnsupportedOperationException(method.getName());
				});
	}

	@Test
	public void generatedValueClassFillsEachFieldType() throws Exception {
		Map<String, String[]> params = new HashMap<String, String[]>();
		// Each pair is split on '=' into a name and a single value, so a value must not itself
		// contain '='.
		for (String pair : new String[] { "s=Ann", "i=-3", "l=9000000000", "sh=7", "b=8", "f=1.5", "d=2.25",
				"flag=true", "bi=123456789012345678901", "bd=0.10", "date=2021-12-31", "ts=2021-01-02", "noSetter=x" }) {
			params.put(pair.split("=")[0], new String[] { pair.split("=")[1] });
		}
		params.put("ids", new String[] { "4", "5" });
		params.put("tags", new String[] { "a", "b" });
		params.put("nums", new String[] { "1", "2" });
		// The expected values show that each field with a setter receives the parameter of the
		// same name, converted from text to the field's type.
		AllTypes v = HttpParamParserFactory.getRequestParamParser(request(params)).getValues(AllTypes.class);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("Ann", v.s);
		assertEquals(-3, v.i);
		// 9000000000 is beyond int range, which shows long fields are parsed as long.
		assertEquals(9000000000L, v.l);
		assertEquals(7, v.sh);
		assertEquals(8, v.b);
		assertEquals(1.5f, v.f, 0);
		assertEquals(2.25, v.d, 0);
		assertTrue(v.flag);
		assertEquals(new BigInteger("123456789012345678901"), v.bi);
		// BigDecimal equality includes scale, so "0.10" has to keep both decimal places.
		assertEquals(new BigDecimal("0.10"), v.bd);
		assertEquals(format.parse("2021-12-31"), v.date);
		// Compared as milliseconds, since equality between Timestamp and Date is not symmetric.
		assertEquals(format.parse("2021-01-02").getTime(), v.ts.getTime());
		assertEquals(Arrays.asList(4L, 5L), v.ids);
		assertEquals(Arrays.asList("a", "b"), v.tags);
		assertEquals(Arrays.asList(1, 2), v.nums);
		// A noSetter parameter was sent, yet the field still holds "kept", so fields without
		// setters are skipped.
		assertEquals("kept", v.noSetter);

		// Reuses the same map and adds values for the first and last extra fields of Wide.
		params.put("w0", new String[] { "10" });
		params.put("w24", new String[] { "11" });
		Wide wide = HttpParamParserFactory.getRequestParamParser(request(params)).getValues(Wide.class);
		assertEquals(10, wide.w0);
		assertEquals(11, wide.w24);
		// List fields inherited from AllTypes are still filled in the subclass.
		assertEquals(Arrays.asList(1, 2), wide.nums);

		// With no parameters at all, each field gets a default: "" for strings, 0, false, the
		// NxConsts values for BigDecimal and Date, and an empty list.
		AllTypes empty = HttpParamParserFactory.getRequestParamParser(request(new HashMap<String, String[]>()))
				.getValues(AllTypes.class);
		assertEquals("", empty.s);
		assertEquals(0, empty.i);
		assertFalse(empty.flag);
		assertEquals(NxConsts.DFT_BIGDECIMAL_VAL, empty.bd);
		assertEquals(NxConsts.DFT_DATE_VAL, empty.date);
		assertEquals(Arrays.asList(), empty.ids);

		// Two creations for the same provider and bean type must produce the same generated class,
		// not a new class on each call.
		HttpCodeProvider provider = new HttpCodeProvider(AllTypes.class);
		assertSame(DynamicClass.createClass(HttpParamTransfer.class, provider, AllTypes.class).getClass(),
				DynamicClass.createClass(HttpParamTransfer.class, provider, AllTypes.class).getClass());
	}
}
