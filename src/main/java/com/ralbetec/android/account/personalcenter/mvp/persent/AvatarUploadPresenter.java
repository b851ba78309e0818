package com.ralbetec.android.account.personalcenter.mvp.persent;

import com.ralbetec.android.account.base.mvp.BasePresenter;

/**
 * 类描述：上传头像
 **/
public class AvatarUploadPresenter extends BasePresenter {
}
