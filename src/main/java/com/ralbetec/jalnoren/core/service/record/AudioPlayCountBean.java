/*
 * Collects the fields of one audio play-count record through chained setters. Each setter returns
 * the same bean, so a caller can build the record in one expression, such as new
 * AudioPlayCountBean().setAudioId(5).setPlaytime(30). There are no getters; the values come back
 * out only through toString, which prints every field in declaration order.
 */
package com.ralbetec.jalnoren.core.service.record;

/**
 * One listening of an audio for the play-count report: the audio and album, seconds played, whether
 * it was heard to the end (1), when it started, its rate and policy, the thirds reached, the network
 * used and the sound mode.
 */
public class AudioPlayCountBean {

    private int audioId;
    private int iscomplete;
    private int playtime;
    private int albumId;
    /**
     * Kept as the caller formats it; nothing here parses or checks the string.
     */
    private String createtime;
    private String rateKey;
    private String policyID;
    /**
     * The two thirds flags are plain ints; the bean stores whatever value it is given, with no
     * range check.
     */
    private int oneOfThree;
    private int twoOfThree;
    private int netUsage;
    private int soundmode;

    public AudioPlayCountBean setAudioId(int audioId) {
        this.audioId = audioId;
        return this;
    }

    public AudioPlayCountBean setIscomplete(int iscomplete) {
        this.iscomplete = iscomplete;
        return this;
    }

    public AudioPlayCountBean setPlaytime(int playtime) {
        this.playtime = playtime;
        return this;
    }

    public AudioPlayCountBean setAlbumId(int albumId) {
        this.albumId = albumId;
        return this;
    }

    public AudioPlayCountBean setCreatetime(String createtime) {
        this.createtime = createtime;
        return this;
    }

    public AudioPlayCountBean setRateKey(String rateKey) {
        this.rateKey = rateKey;
        return this;
    }

    public AudioPlayCountBean setPolicyID(String policyID) {
        this.policyID = policyID;
        return this;
    }

    public AudioPlayCountBean setOneOfThree(int oneOfThree) {
        this.oneOfThree = oneOfThree;
        return this;
    }

    public AudioPlayCountBean setTwoOfThree(int twoOfThree) {
        this.twoOfThree = twoOfThree;
        return this;
    }

    public AudioPlayCountBean setNetUsage(int netUsage) {
        this.netUsage = netUsage;
        return this;
    }

    public AudioPlayCountBean setSoundmode(int soundmode) {
        this.soundmode = soundmode;
        return this;
    }

    @Override
    public String toString() {
        // An unset String prints as "null" and an unset int as 0, so every field still shows in
        // the output.
        return "AudioPlayCountBean{audioId=" + audioId + ", iscomplete=" + iscomplete + ", playtime=" + playtime
                + ", albumId=" + albumId + ", createtime=" + createtime + ", rateKey=" + rateKey + ", policyID=" + policyID
                + ", oneOfThree=" + oneOfThree + ", twoOfThree=" + twoOfThree + ", netUsage=" + netUsage
                + ", soundmode=" + soundmode + "}";
    }
}
