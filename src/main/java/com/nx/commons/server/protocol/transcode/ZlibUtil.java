/*
 * Applies DeflateTransformer's output side to whole arrays, then trims the returned tuple's array
 * to its offset and length.
 */
package com.nx.commons.server.protocol.transcode;

import com.nx.commons.lang.util.tuple.ThreeTuple;

import java.util.Arrays;

/**
 * zlib压缩
 */
public final class ZlibUtil {
	private ZlibUtil() {
	}

	/** 输入经deflate压缩后的字节，长度恰为压缩结果的长度 */
	public static byte[] compress(byte[] data) {
		ThreeTuple<byte[], Integer, Integer> ret = new DeflateTransformer().transformOutput(data, 0, data.length);
		return Arrays.copyOfRange(ret.first, ret.second, ret.second + ret.third);
	}
}
