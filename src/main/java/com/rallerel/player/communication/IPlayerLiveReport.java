package com.rallerel.player.communication;

/**
 * Receives one report from a module as a single JSON string.
 */
public interface IPlayerLiveReport {

    /**
     * 上报数据
     * @param s 上报数据的json格式
     * */
    void undateFromModule(String s);
}
