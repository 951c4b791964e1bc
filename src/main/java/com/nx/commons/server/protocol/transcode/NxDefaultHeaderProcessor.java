/*
 * Header processor that leaves bytes untouched: no header is read on input or added on output.
 */
package com.nx.commons.server.protocol.transcode;

import java.io.UnsupportedEncodingException;

/**
 * 默认的header处理器
 * 
 *
 */
public class NxDefaultHeaderProcessor implements IHeaderProcessor{
    
    /**
     * UTF-8 bytes of the constructor's checksum factor; a null factor fails in getBytes.
     */
    private byte[] checksumFactorBytes;
    
    public NxDefaultHeaderProcessor(String checksumFactor){
        try {
            this.checksumFactorBytes = checksumFactor.getBytes("UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            throw new InternalError("not support UTF-8");
        }
    }
    /**
     * 不支持proxy,因此不应该执行这个方法
     */
    public int disposeInHeader(byte[] buf, int offset, int length) {
        // Always returns 0, whatever the input.
        return 0;
    }
    
    /**
     * 不支持proxy,因此不应该执行这个方法
     */
    public byte[] addOutHeader(byte[] buf, int offset, int length) {
        return buf;
    }

}
