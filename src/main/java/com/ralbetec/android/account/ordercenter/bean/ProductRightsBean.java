package com.ralbetec.android.account.ordercenter.bean;

/**
 * One right a VIP package grants.
 */
public class ProductRightsBean {
}
