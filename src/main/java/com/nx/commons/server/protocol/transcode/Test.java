/*
 * Command-line check that prints the byte length of a fixed ASCII string, the length
 * ZlibUtil.compress produces for it, and the length from a Deflater loop. It runs only through
 * main and prints to standard output.
 */
package com.nx.commons.server.protocol.transcode;

import com.nx.commons.lang.util.tuple.ThreeTuple;
import com.nx.commons.lang.util.tuple.Tuple;

import java.util.Arrays;
import java.util.zip.Deflater;

public class Test {
    
    /**
     * Same growth loop as DeflateTransformer.transformOutput: the buffer starts at the input
     * length, doubles when full, and finish() lets deflate emit everything before it returns 0; it
     * also prints the compressed size.
     */
    public static ThreeTuple<byte[], Integer, Integer> transformOutput(byte[] buf,
            int offset, int length) {
        Deflater compresser = new Deflater();

        compresser.setInput(buf, offset, length);
        compresser.finish();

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
        System.out.println("压缩完毕之后:"+tmpOffset);
        return Tuple.tuple(tmp, 0, tmpOffset);
    }
    
    public static void main(String[] args) {
        String name = "jklkjoiuiogsudfsouijerqljklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfsjklkjoiuiogsudfsouijerqlrewqreqwgfs";
        // getBytes() uses the platform default charset; for this ASCII text each character is one
        // byte.
        byte[] bytes = name.getBytes();
        System.out.println("长度:"+bytes.length);
        System.out.println(ZlibUtil.compress(bytes).length);
        transformOutput(bytes,0,bytes.length);
    }
}
