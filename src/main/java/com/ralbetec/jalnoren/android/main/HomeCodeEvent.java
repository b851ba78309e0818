/*
 * Carries an int key code. setKeyCode returns the event itself, so an event can be built and
 * posted in one expression.
 */
package com.ralbetec.jalnoren.android.main;

/**
 * 主页键事件：播放页收到主页键时发出，栏目页收到后关闭
 */
public class HomeCodeEvent {
    private int code;

    public HomeCodeEvent setKeyCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }
}
