/*
 * Envelope of the config reply, mapped by Gson: SerializedName ties each field to the server's
 * capitalised keys ResultCode, ResultMessage and Data, and callers read the code and the
 * AdAllPlacement payload.
 */
package com.ralbetec.jalnoren.ad.core.bean;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * The ad server's answer to the config request, in the server's envelope.
 */
@Keep
public class AdPlacementResponse {
    @SerializedName("ResultCode")
    private String resultCode;
    @SerializedName("ResultMessage")
    private String resultMessage;
    @SerializedName("Data")
    private AdAllPlacement data;

    public String getResultCode() {
        return resultCode;
    }

    public AdAllPlacement getData() {
        return data;
    }
}
