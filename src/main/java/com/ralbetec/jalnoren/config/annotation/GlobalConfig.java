/*
 * Int codes naming configurable features, each constant a distinct value from 1 to 3.
 */
package com.ralbetec.jalnoren.config.annotation;

public class GlobalConfig {
    /**
     * 支持版本更新
     */
    public static final int UPDATE = 1;
    public static final int GRAY = 2;
    /**
     * 支持评论
     */
    public static final int COMMENT = 3;

}
