package com.nx.commons.server.protocol.spi;

public interface IUserStatusChecker {
    /**
     * 根据用户id判断是否已经被系统BAN掉<br>
     * 
     * @param uid 用户id
     * @return
     */
    public boolean isUserBanned(long uid);
}
