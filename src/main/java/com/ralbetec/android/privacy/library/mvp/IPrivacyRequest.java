package com.ralbetec.android.privacy.library.mvp;

import java.util.List;

/**
 * baseUrl取BBPrivacy.getDefault().getBaseUrl()
 */
public interface IPrivacyRequest {

    /**
     * 【检测协议是否有更新】接口
     */
    void batchCheckAgreementVersion(List<Integer> articleTypes);

    /**
     * 隐私政策检查版本是否需要更新
     */
    void checkPrivacyVersion();

    /**
     * ProductPrivacyVer_新版本隐私政策有更新时，执行此方法
     */
    void getPrivacyHtmlToSave(String latestPrivacyVersion);

    /**
     * AgreementInfo_获取用户协议html并且存入本地文件将其覆盖
     */
    void getUserProtocolHtml();

    /**
     * 协议更新请求
     * @param updaterVer        更新版本
     */
    void fetchAgreementHtmlToSave(int type,String updaterVer);
}
