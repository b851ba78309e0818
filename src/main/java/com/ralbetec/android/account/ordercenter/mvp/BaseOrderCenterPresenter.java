/*
 * Empty presenter base that only extends BasePresenter and adds nothing.
 */
package com.ralbetec.android.account.ordercenter.mvp;

import com.ralbetec.android.account.base.mvp.BasePresenter;

public class BaseOrderCenterPresenter extends BasePresenter {
}
