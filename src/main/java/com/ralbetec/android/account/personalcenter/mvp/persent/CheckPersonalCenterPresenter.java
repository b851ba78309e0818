package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;

/**
 * 类描述：校验 Presenter
 **/
public class CheckPersonalCenterPresenter extends BasePersonalCenterPresenter {
}
