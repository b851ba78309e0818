/*
 * Top-level result of the config request: a host-retry config, a request-retry config and the CDN
 * settings, parcelled as three nested Parcelables.
 */
package com.rallerel.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenor.json.JsonInterface;
import com.cyvenor.task.http.host.HostConfig;
import com.cyvenor.task.http.retry.RetryConfig;

public class ConfigData implements Parcelable, JsonInterface {

    public HostConfig n_netRetry;
    public RetryConfig netRetry;
    public CDNModuleConfig cdnModule;


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * writeParcelable also stores each object's class name, so a null field is written as null and
     * read back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.n_netRetry, flags);
        dest.writeParcelable(this.netRetry, flags);
        dest.writeParcelable(this.cdnModule, flags);
    }

    public ConfigData() {
    }

    /**
     * Reads in the same order as writeToParcel and passes each field type's class loader so the
     * nested classes can be found.
     */
    protected ConfigData(Parcel in) {
        this.n_netRetry = in.readParcelable(HostConfig.class.getClassLoader());
        this.netRetry = in.readParcelable(RetryConfig.class.getClassLoader());
        this.cdnModule = in.readParcelable(CDNModuleConfig.class.getClassLoader());
    }

    public static final Creator<ConfigData> CREATOR = new Creator<ConfigData>() {
        @Override
        public ConfigData createFromParcel(Parcel source) {
            return new ConfigData(source);
        }

        @Override
        public ConfigData[] newArray(int size) {
            return new ConfigData[size];
        }
    };
}
