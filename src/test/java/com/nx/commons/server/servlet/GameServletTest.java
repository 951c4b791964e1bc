/*
 * Drives the /game endpoint end to end the way a client would. Each request wraps a header and
 * method calls as JSON, deflates it and XORs every byte with the handler's in-secret. Each answer
 * is XORed with the out-secret and inflated back to JSON. The first test logs in, then replays the
 * seqCount and uniqueKey it got back, then posts the login again in pieces. The second test checks
 * that failures show up as retCodes inside a 200 reply, and that GET is refused.
 */
package com.nx.commons.server.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nx.commons.server.SampleWebApp;
import com.nx.sample.game.SampleProtocolHandler;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import org.junit.Test;

/**
 * Talks to /game as a client would: JSON, deflated, XORed with the in-secret; the answer XORed with
 * the out-secret, then inflated.
 */
public class GameServletTest {

	/**
	 * One Multiply call with the values 6 and "7", whose product 42 the tests expect.
	 */
	private static final String MULTIPLY = "{\"m\":\"Multiply\",\"p\":[\"{\\\"t\\\":1,\\\"v\\\":6}\",\"{\\\"t\\\":4,\\\"v\\\":\\\"7\\\"}\"]}";

	@Test
	public void loginThenNextRequestAnswersEachMethod() throws Exception {
		// Client version "1.2" equals the handler's minimum, so it is accepted; "sk-ann" is the
		// session key of user 1.
		JsonNode login = call("{\"uid\":\"sk-ann\",\"login\":true,\"clientVersion\":\"1.2\"}", MULTIPLY);
		assertEquals(200, login.path("header").path("retCode").asInt());
		assertEquals(42, login.path("result").path(0).path("result").asInt());
		int seqCount = login.path("header").path("seqCount").asInt();
		String uniqueKey = login.path("header").path("uniqueKey").asText();

		// "1.10" passes only because versions are compared segment by segment as numbers (10 > 2).
		// The seqCount and uniqueKey taken from the login answer are sent back unchanged.
		String header = "{\"uid\":\"sk-ann\",\"clientVersion\":\"1.10\",\"seqCount\":" + seqCount
				+ ",\"uniqueKey\":\"" + uniqueKey + "\"}";
		JsonNode next = call(header, "{\"m\":\"Multiply\",\"p\":[\"{\\\"t\\\":2,\\\"v\\\":3}\",\"{\\\"t\\\":2,\\\"v\\\":5}\"]}");
		assertEquals(200, next.path("header").path("retCode").asInt());
		assertEquals("Multiply", next.path("result").path(0).path("method").asText());
		assertEquals(200, next.path("result").path(0).path("retCode").asInt());
		assertEquals(15, next.path("result").path(0).path("result").asInt());

		// The same login body, posted through postInPieces, must still decode to 42.
		byte[] body = request("{\"uid\":\"sk-ann\",\"login\":true,\"clientVersion\":\"1.2\"}", MULTIPLY);
		JsonNode inPieces = decode(SampleWebApp.postInPieces("/game", body, 10).body);
		assertEquals(42, inPieces.path("result").path(0).path("result").asInt());
	}

	@Test
	public void handlerAndRouterErrorPaths() throws Exception {
		JsonNode unknown = call("{\"uid\":\"sk-cid\",\"login\":true,\"clientVersion\":\"2\"}", "{\"m\":\"Nothing\"}");
		assertEquals(200, unknown.path("header").path("retCode").asInt());
		assertEquals(100, unknown.path("result").path(0).path("retCode").asInt());

		// Two calls in one batch: the first has a value "x" that is not a number and gets retCode
		// 112, while the second still returns 42, so one failing call does not stop the batch.
		JsonNode badParam = call("{\"uid\":\"sk-cid\",\"login\":true,\"clientVersion\":\"2\"}",
				"{\"m\":\"Multiply\",\"p\":[\"{\\\"t\\\":4,\\\"v\\\":\\\"x\\\"}\",\"{\\\"t\\\":1,\\\"v\\\":2}\"]}," + MULTIPLY);
		assertEquals(200, badParam.path("header").path("retCode").asInt());
		assertEquals(112, badParam.path("result").path(0).path("retCode").asInt());
		assertEquals(42, badParam.path("result").path(1).path("result").asInt());

		// Deflated and XORed but not JSON, so the envelope itself carries retCode 101 while HTTP
		// still answers 200.
		byte[] notJson = send(xor(deflate("not the protocol".getBytes("UTF-8")), SampleProtocolHandler.XOR_SECRET_IN));
		assertEquals(101, decode(notJson).path("header").path("retCode").asInt());

		assertEquals(403, SampleWebApp.get("/game").status);
	}

	private static JsonNode call(String header, String method) throws Exception {
		return decode(send(request(header, method)));
	}

	private static byte[] request(String header, String method) throws Exception {
		// The method argument is pasted straight into the "b" array, so it may hold several
		// comma-separated call objects.
		String json = "{\"h\":" + header + ",\"b\":[" + method + "]}";
		return xor(deflate(json.getBytes("UTF-8")), SampleProtocolHandler.XOR_SECRET_IN);
	}

	private static byte[] send(byte[] body) throws Exception {
		SampleWebApp.Reply reply = SampleWebApp.post("/game", body);
		// Protocol errors are reported inside the body, so anything but HTTP 200 here fails the
		// test.
		assertEquals(200, reply.status);
		return reply.body;
	}

	private static JsonNode decode(byte[] body) throws Exception {
		Inflater inflater = new Inflater();
		inflater.setInput(xor(body, SampleProtocolHandler.XOR_SECRET_OUT));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!inflater.finished()) {
			int n = inflater.inflate(buf);
			// If inflate yields nothing and needs more input, the answer ended before the stream
			// did; without this check the loop would spin forever.
			assertTrue("truncated answer", n > 0 || !inflater.needsInput());
			out.write(buf, 0, n);
		}
		return new ObjectMapper().readTree(out.toByteArray());
	}

	private static byte[] deflate(byte[] data) {
		Deflater deflater = new Deflater();
		deflater.setInput(data);
		// Without finish() the deflater never reports finished() and the loop below would not end.
		deflater.finish();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		while (!deflater.finished()) {
			out.write(buf, 0, deflater.deflate(buf));
		}
		return out.toByteArray();
	}

	private static byte[] xor(byte[] data, byte secret) {
		byte[] ret = new byte[data.length];
		for (int i = 0; i < data.length; i++) {
			// The same byte is applied to every byte, so XORing twice restores the data and one
			// method serves both directions; the input array is left untouched.
			ret[i] = (byte) (data[i] ^ secret);
		}
		return ret;
	}
}
