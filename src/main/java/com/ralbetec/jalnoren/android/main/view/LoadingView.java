package com.ralbetec.jalnoren.android.main.view;

/**
 * 电视版首页的加载动画占位：首页栏目加载时创建
 */
public class LoadingView {
}
