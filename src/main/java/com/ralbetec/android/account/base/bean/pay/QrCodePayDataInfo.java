package com.ralbetec.android.account.base.bean.pay;

/**
 * One entry of a scan-to-pay order's native payment list.
 */
public class QrCodePayDataInfo {
}
