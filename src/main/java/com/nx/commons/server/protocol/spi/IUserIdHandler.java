package com.nx.commons.server.protocol.spi;

public interface IUserIdHandler {
    /**
     * 根据openId获取玩家的id
     * @param openId
     * @return
     */
    long getUserId(String openId);
}
