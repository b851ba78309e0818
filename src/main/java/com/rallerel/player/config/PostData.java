/*
 * Request body for the config call: device and app details plus a list of PostDataModel entries.
 * ConfigManager turns it into JSON, and it can also be parcelled.
 */
package com.rallerel.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenor.json.JsonInterface;

import java.util.ArrayList;
import java.util.List;

public class PostData implements Parcelable, JsonInterface {

    /**
     * Starts as an empty list rather than null; ConfigManager never fills it.
     */
    public List<PostDataModel> models = new ArrayList<PostDataModel>();

    public String osType;

    public int versionCode;

    public String appVersion;

    public String device;

    public String osVersion;

    public String userId;

    public String mac;

    public String ticket;

    public String channel;

    public String cpuinfo;

    public String imgoplayerVersion;

    public String chipMf;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel order differs from the field order (appVersion before versionCode, models between
     * channel and cpuinfo). A Parcel carries no field names, so the Parcel constructor must read
     * in exactly this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.osType);
        dest.writeString(this.appVersion);
        dest.writeInt(this.versionCode);
        dest.writeString(this.device);
        dest.writeString(this.osVersion);
        dest.writeString(this.userId);
        dest.writeString(this.mac);
        dest.writeString(this.ticket);
        dest.writeString(this.channel);
        dest.writeTypedList(this.models);
        dest.writeString(this.cpuinfo);
        dest.writeString(this.imgoplayerVersion);
        dest.writeString(this.chipMf);
    }

    public PostData() {
    }

    protected PostData(Parcel in) {
        this.osType = in.readString();
        this.appVersion = in.readString();
        this.versionCode = in.readInt();
        this.device = in.readString();
        this.osVersion = in.readString();
        this.userId = in.readString();
        this.mac = in.readString();
        this.ticket = in.readString();
        this.channel = in.readString();
        // A list written as null comes back as null here and replaces the empty default; otherwise
        // each entry is rebuilt through PostDataModel.CREATOR.
        this.models = in.createTypedArrayList(PostDataModel.CREATOR);
        this.cpuinfo = in.readString();
        this.imgoplayerVersion = in.readString();
        this.chipMf = in.readString();
    }

    public static final Creator<PostData> CREATOR = new Creator<PostData>() {
        @Override
        public PostData createFromParcel(Parcel source) {
            return new PostData(source);
        }

        @Override
        public PostData[] newArray(int size) {
            return new PostData[size];
        }
    };
}
