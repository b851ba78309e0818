/*
 * Read-only Gson model of one album. Fields are filled only by Gson through the @SerializedName
 * keys; @Expose keeps them when Gson is set to serialize exposed fields only.
 */
package com.ralbetec.jalnoren.android.main.ott;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.core.mvp.BaseBean;

/**
 * 栏目下的专辑：Gson 按 ID、Name、Img、IsNew、IsHot、IsRecommend 填充
 */
public class OttColumnBean extends BaseBean {
    @SerializedName("ID")
    @Expose
    private int iD;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("Img")
    @Expose
    private String img;
    /**
     * The three flags stay ints as received, not booleans. A key missing from the JSON leaves its
     * field at 0.
     */
    @SerializedName("IsNew")
    @Expose
    private int isNew;
    @SerializedName("IsHot")
    @Expose
    private int isHot;
    @SerializedName("IsRecommend")
    @Expose
    private int isRecommend;

    /**
     * Returns the value of the JSON key "ID"; the field itself is named iD.
     */
    public int getID() {
        return iD;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public int getIsNew() {
        return isNew;
    }

    public int getIsHot() {
        return isHot;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    @Override
    public String toString() {
        // Lists only the id, name and image, leaving out the three flags.
        return "OttColumnBean{ID=" + iD + ", Name='" + name + "', Img='" + img + "'}";
    }
}
