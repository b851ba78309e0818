package com.ralbetec.jalnoren.base.privacy;

/**
 * 隐私声明弹框
 *
 */
public interface PrivacyDialogListener {
    /**
     * 点击同意按钮
     */
    void onClickOk();

    /**
     * 点击不同意按钮
     */
    void onClickCancel();
}
