package com.nx.commons.server.protocol.spi;

public interface IAppStatusChecker {

    /**
     * 检查服务器能否接受玩家访问
     * 
     * @param uid
     * @return 是否可以访问
     */
    boolean canPlay(long uid);
}
