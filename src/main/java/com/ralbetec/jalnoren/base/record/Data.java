/*
 * Holds a playback record made of a play length, a source type and a reference audio price. Its
 * setters return the same object so calls can be chained before the record is turned into JSON
 * through GsonUtils.
 */
package com.ralbetec.jalnoren.base.record;

import com.ralbetec.android.mvp.BaseModel;
import com.ralbetec.android.util.GsonUtils;

public class Data extends BaseModel {
    private int playLen;
    private int fromType;
    /**
     * Neither the constructor nor create sets this field, so it stays 0.0 until setAudioRefPrice
     * is called.
     */
    private double audioRefPrice;

    public Data(int playLen, int fromType) {
        this.playLen = playLen;
        this.fromType = fromType;
    }

    public static Data create(int playLen, int fromType){
        return new Data(playLen, fromType);
    }

    public double getAudioRefPrice() {
        return audioRefPrice;
    }

    public int getFromType() {
        return fromType;
    }

    public int getPlayLen() {
        return playLen;
    }

    /**
     * Each setter returns this, so a record can be built in one expression, e.g. Data.create(120,
     * 1).setAudioRefPrice(2.5).toJson().
     */
    public Data setAudioRefPrice(double audioRefPrice) {
        this.audioRefPrice = audioRefPrice;
        return this;
    }

    public Data setFromType(int fromType) {
        this.fromType = fromType;
        return this;
    }

    public Data setPlayLen(int playLen) {
        this.playLen = playLen;
        return this;
    }

    public String toJson(){
        return GsonUtils.toJson(this);
    }
}
