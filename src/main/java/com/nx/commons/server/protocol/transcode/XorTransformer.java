/*
 * Reversible byte transcoding by XOR with a one-byte key, with separate keys for incoming and
 * outgoing data; both directions go through one shared helper.
 */
package com.nx.commons.server.protocol.transcode;

import com.nx.commons.lang.util.tuple.ThreeTuple;
import com.nx.commons.lang.util.tuple.Tuple;

/**
 * 异或转码：输入的每个字节与secretIn异或，输出的每个字节与secretOut异或
 */
public class XorTransformer implements ITransformer {

	private final byte secretIn;
	private final byte secretOut;

	public XorTransformer(byte secretIn, byte secretOut) {
		this.secretIn = secretIn;
		this.secretOut = secretOut;
	}

	public ThreeTuple<byte[], Integer, Integer> transformInput(byte[] buf, int offset, int length) {
		return xor(buf, offset, length, secretIn);
	}

	public ThreeTuple<byte[], Integer, Integer> transformOutput(byte[] buf, int offset, int length) {
		return xor(buf, offset, length, secretOut);
	}

	private static ThreeTuple<byte[], Integer, Integer> xor(byte[] buf, int offset, int length, byte secret) {
		// Returns a new array of exactly length bytes at offset 0 and leaves buf untouched; e.g.
		// 0x41 with key 0x22 gives 0x63, and XOR with 0x22 again restores 0x41.
		byte[] ret = new byte[length];
		for (int i = 0; i < length; i++) {
			ret[i] = (byte) (buf[offset + i] ^ secret);
		}
		return Tuple.tuple(ret, 0, length);
	}
}
