/*
 * Runs the transcode Test command with stdout captured and checks its three lines of sizes, then
 * checks that ZlibUtil.compress returns a complete zlib stream that inflates back to the input
 * with no trailing bytes.
 */
package com.nx.commons.server.protocol.transcode;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.zip.Inflater;

import org.junit.Test;

public class CompressionCommandTest {

	@Test
	public void commandPrintsTheSizesBeforeAndAfterCompression() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		PrintStream stdout = System.out;
		System.setOut(new PrintStream(out, true, "UTF-8"));
		try {
			com.nx.commons.server.protocol.transcode.Test.main(new String[0]);
		} finally {
			// Restored in finally so later tests still print to the real console even if main
			// throws.
			System.setOut(stdout);
		}
		String[] lines = out.toString("UTF-8").trim().split("\\R");
		assertEquals(3, lines.length);
		int original = Integer.parseInt(lines[0].substring(lines[0].indexOf(':') + 1));
		// The middle line, the compressed size, is under a quarter of the original, and the last
		// line repeats it after its colon.
		assertTrue(Integer.parseInt(lines[1]) < original / 4);
		assertEquals(lines[1], lines[2].substring(lines[2].indexOf(':') + 1));
	}

	@Test
	public void compressGivesExactlyTheDeflatedBytes() throws Exception {
		byte[] input = "abcabcabcabcabcabcabcabcabcabcabcabcabcabc-nx".getBytes("UTF-8");
		byte[] packed = ZlibUtil.compress(input);
		Inflater inflater = new Inflater();
		inflater.setInput(packed);
		byte[] back = new byte[input.length * 2];
		int n = inflater.inflate(back);
		assertTrue(inflater.finished());
		// Zero remaining bytes shows the array holds the deflated stream and nothing after it.
		assertEquals(0, inflater.getRemaining());
		assertArrayEquals(input, Arrays.copyOf(back, n));
	}
}
