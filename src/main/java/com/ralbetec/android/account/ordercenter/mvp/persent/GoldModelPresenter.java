/*
 * Empty presenter subclass of BaseOrderCenterPresenter; it declares no members.
 */
package com.ralbetec.android.account.ordercenter.mvp.persent;

import com.ralbetec.android.account.ordercenter.mvp.BaseOrderCenterPresenter;

public class GoldModelPresenter extends BaseOrderCenterPresenter {
}
