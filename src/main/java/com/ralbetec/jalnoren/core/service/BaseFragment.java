package com.ralbetec.jalnoren.core.service;

import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.mvp.IView;

/**
 * mvp模式的Fragment封装
 *
 */
public abstract class BaseFragment<P extends IPresenter<V>, V extends IView>
        extends com.ralbetec.jalnoren.core.mvp.BaseFragment<P, V> {
}
