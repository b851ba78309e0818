/*
 * Builds exception message strings and throws IllegalArgumentException when an ad container view
 * or placement ids are missing.
 */
package com.ralbetec.jalnoren.android.ad.util.exception;

/**
 * 广告异常：调用方参数错误时抛出，及异常信息的拼接
 */
public class ExceptionUtil {

    public static String getExceptionMessage(Throwable throwable, String prefix) {
        // Uses the class's simple name when there is no message. A null throwable gives an empty
        // message, and a null prefix gives an empty prefix.
        String msg = throwable == null ? "" : (throwable.getMessage() != null ? throwable.getMessage() : throwable.getClass().getSimpleName());
        return (prefix == null ? "" : prefix) + msg;
    }

    public static void throwAdContainerViewNull() {
        throw new IllegalArgumentException("广告容器视图不能为空");
    }

    public static void throwPlaceIdsNull() {
        throw new IllegalArgumentException("广告位置ID不能为空");
    }
}
