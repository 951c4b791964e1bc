/*
 * Checks that /echo posts back exactly the bytes it received, including a body split into many
 * small pieces, and that GET is refused with 403.
 */
package com.nx.commons.server.servlet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.nx.commons.server.SampleWebApp;

import org.junit.Test;

public class MainServletTest {

	@Test
	public void echoAnswersTheBytesItWasSentAndRefusesGet() throws Exception {
		// Zero and 0xff bytes show that the body is passed through as binary, not as text.
		byte[] body = { 0, 1, (byte) 0xff, 'n', 'x', 0 };
		assertArrayEquals(body, SampleWebApp.post("/echo", body).body);
		assertEquals(403, SampleWebApp.get("/echo").status);
	}

	@Test
	public void bodyArrivingInManyPiecesIsEchoedWhole() throws Exception {
		byte[] body = new byte[20000];
		for (int i = 0; i < body.length; i++) {
			// The (byte) cast wraps i*31 into a repeating pattern, so a misplaced or dropped piece
			// changes the echoed array.
			body[i] = (byte) (i * 31);
		}
		assertArrayEquals(body, SampleWebApp.postInPieces("/echo", body, 10).body);
	}
}
