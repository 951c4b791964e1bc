package com.nx.commons.server.protocol.transcode;

public interface IHeaderProcessor {
    /**
     * 处理输入header字节并移走字节交由后续处理,返回去掉HEADER后玩家的id
     * 
     * @param buf
     * @param offset
     * @param length
     * @return
     */
    int disposeInHeader(byte[] buf, int offset, int length);

    /**
     * 给输出的字节添加header<br>
     * 最多创建一个新的byte array<br>
     * 
     * @param buf
     * @param offset
     * @param length
     * @return
     */
    byte[] addOutHeader(byte[] buf, int offset, int length);
}
