/*
 * Holds one column entry with an ID, a name and a recommend flag, filled by Gson from the JSON
 * keys ID, Name and IsRecommend. It is passed between Android components as a Parcelable. Each
 * field has a getter, a setter and a chained with-method that returns the same instance.
 */
package com.ralbetec.jalnoren.android.main.ott;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralbetec.jalnoren.core.mvp.BaseBean;

public class OttColumnInfoBean extends BaseBean implements Parcelable {

    @SerializedName("ID")
    @Expose
    private int iD;
    @SerializedName("Name")
    @Expose
    private String name;
    @SerializedName("IsRecommend")
    @Expose
    private int isRecommend;

    public int getID() {
        return iD;
    }

    public void setID(int iD) {
        this.iD = iD;
    }

    public OttColumnInfoBean withID(int iD) {
        this.iD = iD;
        return this;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public OttColumnInfoBean withName(String name) {
        this.name = name;
        return this;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public OttColumnInfoBean withIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
        return this;
    }

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no special contents such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (int, string, int) must match the read order in the Parcel constructor;
        // reordering one side alone would load the name into the wrong slot.
        dest.writeInt(this.iD);
        dest.writeString(this.name);
        dest.writeInt(this.isRecommend);
    }

    public OttColumnInfoBean() {
    }

    protected OttColumnInfoBean(Parcel in) {
        this.iD = in.readInt();
        this.name = in.readString();
        this.isRecommend = in.readInt();
    }

    /**
     * Android finds this factory by the exact public static name CREATOR; newArray returns an
     * array of the requested size with every slot null.
     */
    public static final Parcelable.Creator<OttColumnInfoBean> CREATOR = new Parcelable.Creator<OttColumnInfoBean>() {
        @Override
        public OttColumnInfoBean createFromParcel(Parcel source) {
            return new OttColumnInfoBean(source);
        }

        @Override
        public OttColumnInfoBean[] newArray(int size) {
            return new OttColumnInfoBean[size];
        }
    };
}
