/*
 * Wraps a single int PushType with a getter and setter; it reads 0 until set.
 */
package com.ralbetec.jalnoren.core.service.appconfig;

import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class PushConfigBean extends BaseBean {
    private int PushType;

    public int getPushType() {
        return PushType;
    }

    public void setPushType(int pushType) {
        PushType = pushType;
    }
}
