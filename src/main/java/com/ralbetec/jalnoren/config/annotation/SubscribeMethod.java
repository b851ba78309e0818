/*
 * Model holding a type code and an intercept flag, which start at 0 and false. Both setters return
 * this, so calls chain, as in new SubscribeMethod().setType(2).setIntercept(true).
 */
package com.ralbetec.jalnoren.config.annotation;

import com.ralbetec.jalnoren.config.base.BaseModel;

public class SubscribeMethod  extends BaseModel {
    private int type;
    private boolean isIntercept;

    public int getType() {
        return type;
    }

    public SubscribeMethod setType(int type) {
        this.type = type;
        return this;
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public SubscribeMethod setIntercept(boolean intercept) {
        isIntercept = intercept;
        return this;
    }

}
