/*
 * Checks the protocol layer: each IParserFilter either passes or writes a refusal code into a
 * fresh response, the XOR and deflate transformers round-trip over a sub-range, NxMethodStruct
 * validates and converts call parameters, and NxProtobufParser writes a response as
 * length-prefixed binary. The user-based filters read the uid 7 set in the instance initializer,
 * and clearThreadLocals resets that uid after each test.
 */
package com.nx.commons.server.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.nx.commons.lang.pool.ThreadLocalPool;
import com.nx.commons.lang.throwable.NxCommonErrorCode;
import com.nx.commons.lang.throwable.NxSystemException;
import com.nx.commons.lang.util.tuple.ThreeTuple;
import com.nx.commons.server.protocol.filter.AppStatusFilter;
import com.nx.commons.server.protocol.filter.AppVersionFilter;
import com.nx.commons.server.protocol.filter.IParserFilter;
import com.nx.commons.server.protocol.filter.SeqCountFilter;
import com.nx.commons.server.protocol.filter.UniqueKeyFilter;
import com.nx.commons.server.protocol.filter.UserSessionKeyFilter;
import com.nx.commons.server.protocol.filter.UserStatusFilter;
import com.nx.commons.server.protocol.parser.NxProtobufParser;
import com.nx.commons.server.protocol.spi.ISeqCountHandler;
import com.nx.commons.server.protocol.spi.IUniqueKeyHandler;
import com.nx.commons.server.protocol.transcode.DeflateTransformer;
import com.nx.commons.server.protocol.transcode.ITransformer;
import com.nx.commons.server.protocol.transcode.XorTransformer;
import com.nx.commons.server.servlet.NxRuntimeContext;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Test;

public class ProtocolRulesTest {

	private final NxRequest request = new NxRequest();
	private NxResponse response = new NxResponse();
	private final Map<Long, Object> store = new HashMap<Long, Object>();

	{
		request.setHeader(new NxHeader());
		// Runs for each test instance, so every test starts with uid 7 in the runtime context.
		NxRuntimeContext.getContext().setUid(7);
	}

	@After
	public void clearThreadLocals() {
		// Without this, pooled thread locals such as the runtime context would carry a uid into
		// the next test that runs on the same thread.
		ThreadLocalPool.removeAll();
	}

	/** Runs the filter on a fresh response and gives the return code, or 0 when it passes. */
	private int refusal(IParserFilter filter) {
		// A new response for each call, so a code written by an earlier refusal cannot be read as
		// this one's; later reads of response see only this call's output.
		response = new NxResponse();
		return filter.afterParsingRequest(request, response) ? 0 : response.getHeader().getRetCode();
	}

	@Test
	public void sessionKeyFilterSetsTheUidOrRefusesWith108() {
		IParserFilter filter = new UserSessionKeyFilter(sk -> {
			if (sk.equals("boom")) {
				throw new IllegalStateException();
			}
			return sk.equals("sk-known") ? 42 : 0;
		});
		// With no session key set, the filter still refuses with 108.
		assertEquals(108, refusal(filter));
		for (String sk : new String[] { "sk-unknown", "boom" }) {
			request.getHeader().setSessionKey(sk);
			// An unknown key (uid 0) and a throwing lookup both give 108, so the handler's
			// exception does not escape the filter.
			assertEquals(108, refusal(filter));
		}
		request.getHeader().setSessionKey("sk-known");
		assertEquals(0, refusal(filter));
		// On passing, the uid that was looked up is stored in the runtime context.
		assertEquals(42, NxRuntimeContext.getContext().getUid());
	}

	@Test
	public void statusVersionAndBanFiltersPassOrRefuse() {
		// AppStatusFilter passes when its check on the uid is true and refuses with 111 when it is
		// false.
		assertEquals(0, refusal(new AppStatusFilter(uid -> uid == 7)));
		assertEquals(111, refusal(new AppStatusFilter(uid -> uid != 7)));

		request.getHeader().setClientVersion("1.2");
		// AppVersionFilter checks the client version string and refuses with 106.
		assertEquals(0, refusal(new AppVersionFilter(v -> "1.2".equals(v))));
		request.getHeader().setClientVersion("1.1");
		assertEquals(106, refusal(new AppVersionFilter(v -> "1.2".equals(v))));

		// UserStatusFilter works the other way round: a true check means refusal with 109.
		assertEquals(0, refusal(new UserStatusFilter(uid -> uid != 7)));
		assertEquals(109, refusal(new UserStatusFilter(uid -> uid == 7)));
	}

	@Test
	public void seqCountMustGrowAfterLogin() {
		IParserFilter filter = new SeqCountFilter(new ISeqCountHandler() {
			public Integer getLastSeqCount(long userId) {
				return (Integer) store.get(userId);
			}

			public void saveSeqCount(long userId, int count) {
				store.put(userId, count);
			}
		});
		// At login, the filter hands out a starting count in [200, 1000) and stores one less than
		// it for uid 7.
		request.getHeader().setLogin(true);
		assertEquals(0, refusal(filter));
		int given = response.getHeader().getSeqCount();
		assertTrue(given >= 200 && given < 1000);
		assertEquals(given - 1, store.get(7L));

		request.getHeader().setLogin(false);
		// Sending back the given count passes and stores it; sending the same count again gives
		// 107, because it is no longer above the stored value.
		request.getHeader().setSeqCount(given);
		assertEquals(0, refusal(filter));
		assertEquals(given, store.get(7L));
		assertEquals(107, refusal(filter));

		// When nothing is stored for the user, the sent count passes and is saved.
		store.clear();
		assertEquals(0, refusal(filter));
		assertEquals(given, store.get(7L));
	}

	@Test
	public void uniqueKeyMustMatchTheOneGivenAtLogin() {
		IParserFilter filter = new UniqueKeyFilter(new IUniqueKeyHandler() {
			public void saveUniqueKey(long userId, String uniqueKey) {
				store.put(userId, uniqueKey);
			}

			public String getUniqueKey(long userId) {
				return (String) store.get(userId);
			}
		});
		// Login hands out a 4-character key and stores it for uid 7.
		request.getHeader().setLogin(true);
		assertEquals(0, refusal(filter));
		String given = response.getHeader().getUniqueKey();
		assertEquals(4, given.length());
		assertEquals(given, store.get(7L));

		request.getHeader().setLogin(false);
		// After login, a missing key or a different key is refused with 110.
		assertEquals(110, refusal(filter));
		request.getHeader().setUniqueKey(given + "x");
		assertEquals(110, refusal(filter));
		request.getHeader().setUniqueKey(given);
		assertEquals(0, refusal(filter));

		store.clear();
		// When no key is stored, the request's key passes and becomes the stored one.
		assertEquals(0, refusal(filter));
		assertEquals(given, store.get(7L));
	}

	@Test
	public void transformersRoundTripWithinTheGivenRange() {
		byte[] text = new byte[3000];
		for (int i = 0; i < text.length; i++) {
			// Text of 11-byte cycles whose byte values rise by one every 700 positions, so it
			// compresses well without being a single repeat.
			text[i] = (byte) ("nx-commons ".charAt(i % 11) + i / 700);
		}
		byte[] framed = new byte[text.length + 5];
		// The text starts at offset 2 with spare bytes on both sides, so a transformer that
		// ignores offset or length would fail.
		System.arraycopy(text, 0, framed, 2, text.length);

		ITransformer xor = new XorTransformer((byte) 0x11, (byte) 0x22);
		ThreeTuple<byte[], Integer, Integer> out = xor.transformOutput(framed, 2, text.length);
		assertEquals(text.length, out.first.length);
		assertEquals((byte) (text[0] ^ 0x22), out.first[0]);
		// Swapping the two keys undoes the outbound XOR.
		ITransformer back = new XorTransformer((byte) 0x22, (byte) 0x11);
		assertArrayEquals(text, back.transformInput(out.first, out.second, out.third).first);

		ITransformer deflate = new DeflateTransformer();
		ThreeTuple<byte[], Integer, Integer> packed = deflate.transformOutput(framed, 2, text.length);
		// The deflated length has to be under a quarter of the input's.
		assertTrue(packed.third < text.length / 4);
		ThreeTuple<byte[], Integer, Integer> unpacked = deflate.transformInput(packed.first, packed.second, packed.third);
		// Only the returned offset and length are compared, not the whole array.
		assertArrayEquals(text, Arrays.copyOfRange(unpacked.first, unpacked.second, unpacked.second + unpacked.third));
	}

	public static class Repeat {
		public String execute(long times, String word) {
			return word + times;
		}
	}

	@Test
	public void methodStructTurnsNumericStringsIntoLongs() {
		NxMethodStruct struct = new NxMethodStruct(Repeat.class);
		Object[] params = { "12", "a" };
		// validate turns "12" into 12L in place in the caller's array.
		assertTrue(struct.validate(params));
		assertEquals(12L, params[0]);
		// Non-numeric text for the long parameter, or a Long where the String is expected, fails
		// validation.
		assertFalse(struct.validate(new Object[] { "12x", "a" }));
		assertFalse(struct.validate(new Object[] { 3L, 4L }));
		try {
			// Building a struct from this test class is rejected with RANGE_ERROR.
			new NxMethodStruct(ProtocolRulesTest.class);
			fail();
		} catch (NxSystemException e) {
			assertEquals(NxCommonErrorCode.RANGE_ERROR, e.getCode());
		}
	}

	@Test
	public void binarySerializerWritesWholeValuesAndEachResult() throws Exception {
		response.getHeader().setSeqCount(300);
		response.getHeader().setUniqueKey("a1B2");
		for (int i = 0; i < 2; i++) {
			NxResponseBean bean = new NxResponseBean("Repeat");
			bean.setResult("r" + i);
			response.addResult(bean);
		}
		// Expected layout: header code, seq count, unique key as JSON text, result count, then for
		// each result its code, method name and JSON result; each text is a 4-byte length followed
		// by that many UTF-8 bytes.
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(new NxProtobufParser().serialize(response)));
		assertEquals(200, in.readInt());
		assertEquals(300, in.readInt());
		assertEquals("\"a1B2\"", readText(in));
		assertEquals(2, in.readInt());
		for (int i = 0; i < 2; i++) {
			assertEquals(200, in.readInt());
			assertEquals("Repeat", readText(in));
			assertEquals("\"r" + i + "\"", readText(in));
		}
		// No bytes may follow the last result.
		assertEquals(-1, in.read());
	}

	private static String readText(DataInputStream in) throws Exception {
		byte[] bytes = new byte[in.readInt()];
		in.readFully(bytes);
		return new String(bytes, "UTF-8");
	}
}
