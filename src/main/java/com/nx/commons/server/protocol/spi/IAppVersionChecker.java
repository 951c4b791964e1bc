package com.nx.commons.server.protocol.spi;

/**
 * 服务器版本检查SPI
 *
 */
public interface IAppVersionChecker {

    /**
     * 客户端版本是否能被服务器接受
     * 
     * @param clientVersion
     * @return
     */
    boolean isClientVersionAcceptable(String clientVersion);
}
