/*
 * Receives the outcome of a config request: parsed data, version info or an error message.
 */
package com.ralbetec.jalnoren.config.network;

import com.ralbetec.jalnoren.config.server.VerData;

public interface ConfigCallback<T> {

    void onSuccess(T data);

    /**
     * 请求版本数据成功后会调用，用以获取当前的环境及版本号
     *
     * @param verData
     */
    void onSuccessVerData(VerData verData);

    void onError(String msg);
}
