/*
 * Holds three integer settings that ConfigData nests inside the fetched configuration, and lets
 * them travel as a Parcelable; JsonInterface marks it for the JSON utility.
 */
package com.rallerel.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenor.json.JsonInterface;

public class CDNModuleConfig  implements Parcelable, JsonInterface {


    public int hlsconfig;
    public int videoDownloadType;
    public int useMGHttpDns;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The three ints go out in a fixed order and the Parcel constructor reads them back in that
     * same order, so adding a field means changing both places together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.hlsconfig);
        dest.writeInt(this.videoDownloadType);
        dest.writeInt(this.useMGHttpDns);
    }

    public CDNModuleConfig() {
    }

    protected CDNModuleConfig(Parcel in) {
        this.hlsconfig = in.readInt();
        this.videoDownloadType = in.readInt();
        this.useMGHttpDns = in.readInt();

    }

    public static final Parcelable.Creator<CDNModuleConfig> CREATOR = new Parcelable.Creator<CDNModuleConfig>() {
        @Override
        public CDNModuleConfig createFromParcel(Parcel source) {
            return new CDNModuleConfig(source);
        }

        @Override
        public CDNModuleConfig[] newArray(int size) {
            return new CDNModuleConfig[size];
        }
    };



}
