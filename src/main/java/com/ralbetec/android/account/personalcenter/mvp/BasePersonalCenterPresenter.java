package com.ralbetec.android.account.personalcenter.mvp;

import com.ralbetec.android.account.base.mvp.BasePresenter;

/**
 * 类描述：基类  Presenter 里面可以处理业务逻辑
 **/
public class BasePersonalCenterPresenter extends BasePresenter {
}
