/*
 * Shows a debug text panel with playback-policy details, used only when the developer extra switch
 * play_policy_log is on. bindViews reads that switch once and makes the panel visible or gone.
 * showPolicyInfo then builds a multi-line report, and it does nothing when the switch was off, the
 * view is missing or the detail bean is null.
 */
package com.ralbetec.jalnoren.android.videoplay.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;
import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.jalnoren.android.videoplay.R;

import app.playmode.PlayModePolicy;
import video.error.VideoPlayErrorSubmitter;

public class DalroLiaInfoPanelViewHolder extends BaseVideoViewHolder {

    private TextView policyText;
    /**
     * Stays false until bindViews runs with a non-null root, so calling showPolicyInfo before
     * attach does nothing.
     */
    private boolean logEnabled = false;

    @Override
    public String getViewHolderName() {
        return "view_holder_policy_info_panel";
    }

    @Override
    protected void bindViews(ViewGroup itemView) {
        if (null != itemView) {
            policyText = itemView.findViewById(R.id.tv_show_policy);
            logEnabled = BBDeveloper.getInstance().isExtraSwitchOpened("play_policy_log");
            if (logEnabled) {
                policyText.setVisibility(View.VISIBLE);
            } else {
                policyText.setVisibility(View.GONE);
            }
        }
    }

    public void showPolicyInfo(VideoDetailBean videoDetailBean,PlayModePolicy mediationResult,String currentTime, String finalName, String resolution, String finalUrl){
        if(logEnabled && policyText != null && videoDetailBean != null){
            StringBuilder info = new StringBuilder();
            info.append(currentTime);
            info.append("\n 语言：");
            info.append(videoDetailBean.getLang());
            info.append("\n 播放语言（外部传入initPlayLang优先)：");
            info.append(videoDetailBean.getDefaultLangRaw());
            // The policy and actual-language lines are optional. Each is added only when the
            // policy result and that part of it are present. The policy line also needs a
            // non-empty policy id, which VideoPlayErrorSubmitter.getCdnName turns into the text
            // shown.
            if(mediationResult != null){
                if(mediationResult.getPolicyBean() != null && !TextUtils.isEmpty(mediationResult.getPolicyBean().getPolicyId())){
                    String id = VideoPlayErrorSubmitter.getCdnName(mediationResult.getPolicyBean().getPolicyId());
                    info.append("\n 策略id：");
                    info.append(id);
                }
                if(mediationResult.getVideoUrlBean() != null){
                    info.append("\n 真实播放语言：");
                    info.append(mediationResult.getVideoUrlBean().getLang());
                }
            }

            info.append("\n").append("分辨率：").append(resolution).append("\n")
                    .append(finalName).append(finalUrl);
            policyText.setText(info.toString());
        }
    }
}
