/*
 * A config holder whose single string field is read through a getter.
 */
package com.ralbetec.jalnoren.core.service.globalconfig.ottprodcutconfig;

import java.io.Serializable;

/**
 * TV product settings from the global config: the customer-service QR code that the feedback and
 * customer-service pages show.
 */
public class OTTProdcutConfig implements Serializable {

    private String wxServiceQRCode;

    /**
     * This returns null when the config carried no QR code value.
     */
    public String getWxServiceQRCode() {
        return wxServiceQRCode;
    }
}
