package com.ralbetec.jalnoren.core.service.login;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * 登录相关
 */
public interface ILoginService extends IProvider {
    /**
     * 登录
     *
     * @param requestData 登录参数
     */
    void login(Bundle requestData);
}
