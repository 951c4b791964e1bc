/*
 * Contract for decoding input and encoding output byte ranges; each returns an array, a start
 * offset and a valid length.
 */
package com.nx.commons.server.protocol.transcode;

import com.nx.commons.lang.util.tuple.ThreeTuple;

/**
 * 对数据进行解压以及加压操作<br>
 * 要求线程安全<br>
 * 
 */
public interface ITransformer {

	ThreeTuple<byte[], Integer, Integer> transformInput(byte[] buf, int offset,
			int length);

	ThreeTuple<byte[], Integer, Integer> transformOutput(byte[] buf,
			int offset, int length);
}
