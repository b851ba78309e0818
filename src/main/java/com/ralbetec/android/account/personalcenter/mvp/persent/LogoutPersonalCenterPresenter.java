package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;

/**
 * 类描述：登出  Presenter 里面可以处理业务逻辑
 **/
public class LogoutPersonalCenterPresenter extends BasePersonalCenterPresenter {
}
