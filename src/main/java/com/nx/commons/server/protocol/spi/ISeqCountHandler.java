package com.nx.commons.server.protocol.spi;

public interface ISeqCountHandler {

    /**
     * 获取上一次最后请求的自增数
     * 
     * @param userId
     * @return
     */
    Integer getLastSeqCount(long userId);

    /**
     * 保存当前的自增数<br>
     * 
     * @param userId
     * @param count
     */
    void saveSeqCount(long userId, int count);
}
