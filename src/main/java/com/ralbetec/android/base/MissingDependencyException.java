package com.ralbetec.android.base;

/**
 * 当 Module 缺少其他 Module 时抛出
 */
public class MissingDependencyException extends RuntimeException {
    /**
     * Unchecked, so it can escape getModule and the static getters without being declared.
     */
    public MissingDependencyException(String message) {
        super(message);
    }
}
