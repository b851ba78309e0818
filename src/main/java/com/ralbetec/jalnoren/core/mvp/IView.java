package com.ralbetec.jalnoren.core.mvp;

/**
 * View side of a core MVP pair; a presenter is bound to one IView through IPresenter.attachView.
 */
public interface IView {
}
