package com.nx.commons.server.protocol.spi;

public interface IUniqueKeyHandler {

    /**
     * 保存用户的自增唯一key，将可用于验证协议安全<br>
     * 
     * @param userId
     * @param uniqueKey
     */
    void saveUniqueKey(long userId, String uniqueKey);

    /**
     * 获取指定用户的UniqueKey
     * 
     * @param userId
     * @return
     */
    String getUniqueKey(long userId);
}
