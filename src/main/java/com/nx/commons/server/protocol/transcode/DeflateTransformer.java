/*
 * Inflates incoming zlib data and deflates outgoing data with java.util.zip. Each call uses its
 * own Inflater or Deflater and releases it with end(). Both methods return the result array,
 * offset 0 and the count of valid bytes, so the array can be longer than the data.
 */
package com.nx.commons.server.protocol.transcode;

import com.nx.commons.lang.throwable.NxException;
import com.nx.commons.lang.util.tuple.ThreeTuple;
import com.nx.commons.lang.util.tuple.Tuple;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

public class DeflateTransformer implements ITransformer {

	/** 解压后内容的最大长度 */
	private static final int MAX_INFLATED_LENGTH = 8 << 20;

	public ThreeTuple<byte[], Integer, Integer> transformInput(byte[] buf,
			int offset, int length) {
		Inflater decompresser = new Inflater();

		decompresser.setInput(buf, offset, length);

		// Starts at twice the compressed size and doubles whenever full, e.g. 100 input bytes give
		// 200, then 400, then 800.
		byte[] tmp = new byte[length * 2];
		int tmpOffset = 0;
		int tmpSize = tmp.length;

		try {
			int size = decompresser.inflate(tmp, tmpOffset, tmpSize);
			// inflate returns 0 once the stream is finished or needs more input, which ends the
			// loop.
			while (size > 0) {
				tmpOffset += size;
				tmpSize -= size;
				if (tmpSize == 0) {
					// 容量满，进行扩容
					if (tmp.length >= MAX_INFLATED_LENGTH && !decompresser.finished()) {
						throw new NxException("decompressed data is longer than {0} bytes", MAX_INFLATED_LENGTH);
					}
					tmp = Arrays.copyOf(tmp, tmp.length << 1);
				}
				tmpSize = tmp.length - tmpOffset;
				size = decompresser.inflate(tmp, tmpOffset, tmpSize);
			}
		} catch (DataFormatException e) {
			throw new NxException("decompress data error :", e);
		} finally {
			decompresser.end();
		}

		return Tuple.tuple(tmp, 0, tmpOffset);
	}

	public ThreeTuple<byte[], Integer, Integer> transformOutput(byte[] buf,
			int offset, int length) {
		Deflater compresser = new Deflater();

		compresser.setInput(buf, offset, length);
		compresser.finish();

		// Starts at the input length and doubles when full; finish() above lets deflate emit all
		// remaining output in this loop.
		byte[] tmp = new byte[length];
		int tmpOffset = 0;
		int tmpSize = tmp.length;

		int size = compresser.deflate(tmp, tmpOffset, tmpSize);
		while (size > 0) {
			tmpOffset += size;
			tmpSize -= size;
			if (tmpSize == 0) {
				// 容量满，进行扩容
				tmp = Arrays.copyOf(tmp, tmp.length << 1);
			}
			tmpSize = tmp.length - tmpOffset;
			size = compresser.deflate(tmp, tmpOffset, tmpSize);
		}
		compresser.end();

		return Tuple.tuple(tmp, 0, tmpOffset);
	}
}
