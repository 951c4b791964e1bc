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
		assertFalse(executor.hasNextLogic());
		executor.setLayout("default");
		executor.setScreen("hello");
		assertEquals("screens/hello.vm", executor.getScreen());
		assertEquals("layouts/default.vm", executor.getLayout());
		assertEquals(HelloScreen.class, executor.nextLogic().getClass());
		executor.setAction("say");
		assertEquals(SayAction.class, executor.nextLogic().getClass());
		executor.redirectURL("http://localhost/screen/hello.php");
		assertFalse(executor.hasNextLogic());

		executor = new PageLogicExecutor("com.nx.sample.logic");
		executor.setScreen("hello");
		executor.setLayout("default");
		executor.nextLogic();
		assertTrue(executor.hasNextLogic());
		executor.noLayout();
		assertFalse(executor.hasNextLogic());
		assertNull(executor.getLayout());
		executor.setLayout("default");
		assertEquals(DefaultLayout.class, executor.nextLogic().getClass());
	}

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
		for (String pair : new String[] { "s=Ann", "i=-3", "l=9000000000", "sh=7", "b=8", "f=1.5", "d=2.25",
				"flag=true", "bi=123456789012345678901", "bd=0.10", "date=2021-12-31", "ts=2021-01-02", "noSetter=x" }) {
			params.put(pair.split("=")[0], new String[] { pair.split("=")[1] });
		}
		params.put("ids", new String[] { "4", "5" });
		params.put("tags", new String[] { "a", "b" });
		params.put("nums", new String[] { "1", "2" });
		AllTypes v = HttpParamParserFactory.getRequestParamParser(request(params)).getValues(AllTypes.class);
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		assertEquals("Ann", v.s);
		assertEquals(-3, v.i);
		assertEquals(9000000000L, v.l);
		assertEquals(7, v.sh);
		assertEquals(8, v.b);
		assertEquals(1.5f, v.f, 0);
		assertEquals(2.25, v.d, 0);
		assertTrue(v.flag);
		assertEquals(new BigInteger("123456789012345678901"), v.bi);
		assertEquals(new BigDecimal("0.10"), v.bd);
		assertEquals(format.parse("2021-12-31"), v.date);
		assertEquals(format.parse("2021-01-02").getTime(), v.ts.getTime());
		assertEquals(Arrays.asList(4L, 5L), v.ids);
		assertEquals(Arrays.asList("a", "b"), v.tags);
		assertEquals(Arrays.asList(1, 2), v.nums);
		assertEquals("kept", v.noSetter);

		AllTypes empty = HttpParamParserFactory.getRequestParamParser(request(new HashMap<String, String[]>()))
				.getValues(AllTypes.class);
		assertEquals("", empty.s);
		assertEquals(0, empty.i);
		assertFalse(empty.flag);
		assertEquals(NxConsts.DFT_BIGDECIMAL_VAL, empty.bd);
		assertEquals(NxConsts.DFT_DATE_VAL, empty.date);
		assertEquals(Arrays.asList(), empty.ids);

		HttpCodeProvider provider = new HttpCodeProvider(AllTypes.class);
		assertSame(DynamicClass.createClass(HttpParamTransfer.class, provider, AllTypes.class).getClass(),
				DynamicClass.createClass(HttpParamTransfer.class, provider, AllTypes.class).getClass());
	}
}
