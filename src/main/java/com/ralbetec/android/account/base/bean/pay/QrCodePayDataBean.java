/*
 * Carries a list of QrCodePayDataInfo entries as a PayData object; the list reference is stored
 * and returned as given, null included.
 */
package com.ralbetec.android.account.base.bean.pay;

import payment.PayData;

import java.util.List;

/**
 * Description: 扫码支付信息实体类
 */
public class QrCodePayDataBean implements PayData {

    private List<QrCodePayDataInfo> nativeList;

    public List<QrCodePayDataInfo> getNativeList() {
        return nativeList;
    }

    public void setNativeList(List<QrCodePayDataInfo> nativeList) {
        this.nativeList = nativeList;
    }

}
