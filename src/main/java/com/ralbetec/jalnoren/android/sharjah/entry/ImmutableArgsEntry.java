package com.ralbetec.jalnoren.android.sharjah.entry;

/**
 * 事件参数对象的基类：子类自己声明的非空String字段按字段名成为事件参数
 */
public class ImmutableArgsEntry {
}
