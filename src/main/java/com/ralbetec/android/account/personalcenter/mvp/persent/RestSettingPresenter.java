package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;

/**
 * 类描述：重置密码  Presenter 里面可以处理业务逻辑
 **/
public class RestSettingPresenter extends BasePersonalCenterPresenter {
}
