/*
 * Records video and audio play durations in two lazily created copy-on-write lists and sends an
 * upload report only when uploads are enabled and both lists exist but are empty. The session
 * hooks do nothing.
 */
package com.ralbetec.jalnoren.android.sharjah.logic;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;

import java.util.concurrent.CopyOnWriteArrayList;

public class OperationLogic extends BaseLogic {

    /**
     * Stays null until operationForVideo first runs, and while null coerceUploadReport skips the
     * upload.
     */
    private CopyOnWriteArrayList<Long> videoPlayRecord;
    private CopyOnWriteArrayList<Long> audioPlayRecord;

    @Override
    public void createNewSessionMethod(boolean flag) {
    }

    @Override
    public void updateSessionDataMethod() {
    }

    @Override
    public void uploadRecodeInfo(int partnerId) {
        SharjahSDK.getInstance().getBusinessAnalytics().isUploadEnabled();
    }

    @Override
    public void coerceUploadReport() {
        if (SharjahSDK.getInstance().getBusinessAnalytics().isUploadEnabled()){
            // Both lists must have been created yet hold nothing; a null list or one with any
            // duration, for example a single 3000 entry, skips uploadRecodeInfo(2).
            if(videoPlayRecord != null && videoPlayRecord.isEmpty()){
                if(audioPlayRecord != null && audioPlayRecord.isEmpty()){
                    uploadRecodeInfo(2);
                }
            }
        }
    }

    /**
     * 统计视频播时长
     */
    public void operationForVideo(long playTime){
        if(videoPlayRecord == null){
            videoPlayRecord = new CopyOnWriteArrayList<>();
        }
        videoPlayRecord.add(playTime);
    }

    /**
     * 统计音频播时长
     */
    public void operationForAudio(long playTime){
        if(audioPlayRecord == null){
            audioPlayRecord = new CopyOnWriteArrayList<>();
        }
        audioPlayRecord.add(playTime);
    }
}
