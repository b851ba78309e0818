/*
 * Checked exception that registerModule throws when a tag is already registered.
 */
package com.ralbetec.android.base;

/**
 * 类描述：防止 Module 重复注册
 */

public class DuplicateModuleException extends Exception {

    public DuplicateModuleException(String detailMessage) {
        super(detailMessage);
    }

}
