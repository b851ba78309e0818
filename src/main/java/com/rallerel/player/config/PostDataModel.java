/*
 * One name and version pair listed in PostData.models; it parcels as a string and then an int, and
 * the Parcel constructor reads them back in that order.
 */
package com.rallerel.player.config;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyvenor.json.JsonInterface;

public class PostDataModel implements Parcelable, JsonInterface {

    public String model;

    public int version;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.model);
        dest.writeInt(this.version);
    }

    public PostDataModel() {
    }

    protected PostDataModel(Parcel in) {
        this.model = in.readString();
        this.version = in.readInt();
    }

    /**
     * PostData's Parcel constructor uses this to rebuild its models list.
     */
    public static final Parcelable.Creator<PostDataModel> CREATOR = new Parcelable.Creator<PostDataModel>() {
        @Override
        public PostDataModel createFromParcel(Parcel source) {
            return new PostDataModel(source);
        }

        @Override
        public PostDataModel[] newArray(int size) {
            return new PostDataModel[size];
        }
    };
}
