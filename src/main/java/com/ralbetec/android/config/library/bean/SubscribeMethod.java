/*
 * Plain holder pairing an int type with an intercept flag, both set through setters and defaulting
 * to 0 and false.
 */
package com.ralbetec.android.config.library.bean;

public class SubscribeMethod {

    private int type;

    private boolean isIntercept;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isIntercept() {
        return isIntercept;
    }

    public void setIntercept(boolean intercept) {
        isIntercept = intercept;
    }

}
