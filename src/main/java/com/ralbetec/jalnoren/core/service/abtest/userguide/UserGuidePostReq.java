/*
 * Request bean that carries one action code when a user-guide action is reported.
 */
package com.ralbetec.jalnoren.core.service.abtest.userguide;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * 上报用户引导
 */
public class UserGuidePostReq extends BaseBean {
    public String ActionCode;
    public UserGuidePostReq(String aActionCode){
        ActionCode= aActionCode;
    }
}
