/*
 * Request body that carries a video ID, a policy ID, a definition key and a spare-address flag for
 * a CDN play-URL request.
 */
package com.ralbetec.android.business1.playmodepolicy.mvp.body;

import com.ralbetec.android.mvp.BaseModel;

public class VideoCdnUrlBody extends BaseModel {
    private int videoID;        //视频ID
    private String policyID;
    private int isSpare;        //是否获取备用地址
    private String definitionKey;

    /**
     * The arguments put definitionKey before isSpare, which is not the field order.
     */
    public VideoCdnUrlBody(int videoID, String policyID,String definitionKey, int isSpare) {
        this.videoID = videoID;
        this.policyID = policyID;
        this.definitionKey = definitionKey;
        this.isSpare = isSpare;
    }
}
