package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.personalcenter.mvp.BasePersonalCenterPresenter;

/**
 * 类描述：生成宝宝 Presenter 里面可以处理业务逻辑
 **/
public class BabyInfoPersonalCenterPresenter extends BasePersonalCenterPresenter {
}
