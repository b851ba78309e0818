/*
 * Carries one payment order as a PayData object: an int amount, an attach string, a callback URL,
 * the order id, and the product name and description. Fields are set and read through plain
 * accessors with no validation, and nothing is derived from them.
 */
package com.ralbetec.android.account.base.bean.pay;

import payment.PayData;

public class OppoPayDataBean implements PayData {

   /**
    * An int, so callers must fit the amount in the int range; the setter accepts any value, zero
    * included.
    */
   private int amount;
   private String attach;
   private String callbackUrl;
   private String order;
   private String productDesc;
   private String productName;

    public int getAmount() {
        return amount;
    }

    public String getAttach() {
        return attach;
    }

    public String getCallbackUrl() {
        return callbackUrl;
    }

    public String getOrder() {
        return order;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public void setCallbackUrl(String callbackUrl) {
        this.callbackUrl = callbackUrl;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }
}
