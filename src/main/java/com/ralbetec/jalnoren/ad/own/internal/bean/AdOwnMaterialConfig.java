/*
 * Gson-mapped ad material record whose materialValue also serves as its weight through
 * WeightHelper.IWeight, with a toString that prints every field.
 */
package com.ralbetec.jalnoren.ad.own.internal.bean;

import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.ad.core.internal.util.WeightHelper;

public class AdOwnMaterialConfig implements WeightHelper.IWeight{
    /**
     * The SerializedName keys here match the field names, so Gson maps the same JSON keys as it
     * would without them.
     */
    @SerializedName("materialID")
    public int materialID;
    @SerializedName("materialUrl")
    public String materialUrl;
    @SerializedName("materialValue")
    public int materialValue;
    @SerializedName("materialDuration")
    public float materialDuration;
    @SerializedName("audioLink")
    public String audioLink;
    @SerializedName("btnPic")
    public String btnPic;
    @SerializedName("interval")
    public int interval;
    @SerializedName("invokeTypeCode")
    public String invokeTypeCode;
    @SerializedName("adConfig")
    public String adConfig;
    /**
     * These four fields carry no annotation, so under Gson's default naming policy they are filled
     * from JSON keys equal to their field names.
     */
    public String name;
    public String coverPic;
    public String backgroundPic;
    public int invokeTypeID;

    @Override
    public String toString() {
        return "AdOwnMaterialConfig{" +
                "materialID=" + materialID +
                ", materialUrl='" + materialUrl + '\'' +
                ", materialValue=" + materialValue +
                ", materialDuration=" + materialDuration +
                ", audioLink='" + audioLink + '\'' +
                ", btnPic='" + btnPic + '\'' +
                ", interval=" + interval +
                ", invokeTypeCode='" + invokeTypeCode + '\'' +
                ", adConfig='" + adConfig + '\'' +
                ", name='" + name + '\'' +
                ", coverPic='" + coverPic + '\'' +
                ", backgroundPic='" + backgroundPic + '\'' +
                ", invokeTypeID='" + invokeTypeID + '\'' +
                '}';
    }

    /**
     * The weight is materialValue as is. For example, materials valued 3 and 1 report weights 3
     * and 1, and zero or negative values pass through unchanged.
     */
    @Override
    public int getWeight() {
        return materialValue;
    }
}
