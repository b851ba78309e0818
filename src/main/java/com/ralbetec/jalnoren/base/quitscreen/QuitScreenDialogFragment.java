/*
 * Shows a full-screen exit dialog. When recommendations are enabled, it fills three cards from the
 * shuffled global quit-screen config; otherwise it shows a placeholder. initViews inflates the
 * layout and has initCommonView look up views and wire the buttons and keys. bindCards then fills
 * the cards and builds comma-joined video ids, album ids and titles. Those strings are sent with
 * every popup report, so binding must come first. Clicks and Back go to the QuitScreenListener
 * given to newInstance. onDestroy clears that listener and destroys the tip player.
 */
package com.ralbetec.jalnoren.base.quitscreen;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.opensource.svgaplayer.SVGAImageView;
import com.ralbetec.android.analysis.helper.BaseSharjahAssistHelper;
import com.ralbetec.android.engine.utils.TorleViaUtils;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.core.service.globalconfig.quitscreenconfig.QuitScreenConfig;
import com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player;
import com.ralbetec.jalnoren.core.widget.dialog.BaseDialogFragment;

import app.globalconfig.GlobalConfigManager;
import app.utils.DimenUtils;
import app.utils.ImageLoadUtils;
import app.utils.KeyEventUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class QuitScreenDialogFragment extends BaseDialogFragment {
    public static final String TAG = QuitScreenDialogFragment.class.getSimpleName();

    /**
     * 推荐视频的卡片
     */
    private View cardContainer1, cardContainer2, cardContainer3;
    private ImageView picture1, picture2, picture3;
    private TextView title1, title2, title3;
    /**
     * Comma-joined ids and titles built by bindCards through appendId and passed to each popup
     * report. Nothing in this class clears them.
     */
    private StringBuilder videoIds = new StringBuilder();
    private StringBuilder albumIds = new StringBuilder();
    private StringBuilder titles = new StringBuilder();
    /**
     * 卡片背景设置
     */
    private View bg1, bg2, bg3;
    /**
     * 动画
     */
    private SVGAImageView svga1, svga2, svga3;
    /**
     * 退出app/继续
     */
    private TextView tvExitApp, tvCancelDialog;
    /**
     * 占位图
     */
    private View ivNoVideo;
    /**
     * 主要内容
     */
    private View clQuitScreen;

    /**
     * 图片加载配置
     */
    private ImageLoadConfig imageLoadConfig;
    private ImageLoadConfig imageLoadConfigGif;

    {
        // Both configs use the default video drawable as placeholder and error image. The second
        // one sets the gif option, and both are handed to ImageLoadUtils.loadImage.
        imageLoadConfig = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(R.drawable.replaceable_drawable_common_video_default).build();

        imageLoadConfigGif = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(R.drawable.replaceable_drawable_common_video_default)
                .setErrorResId(R.drawable.replaceable_drawable_common_video_default).setAsGif(true).build();
    }

    private QuitScreenListener listener;

    /**
     * Sends up to two exposure events: album ids only if albumIds is non-empty, and video ids only
     * if videoIds is non-empty. The map is reused, so it is cleared and Source is put back before
     * the second event.
     */
    private void reportExposure() {
        Map<String, String> pairs = new HashMap<>();
        pairs.put("Source", "挽留屏");
        if (!TextUtils.isEmpty(albumIds)) {
            pairs.put("AlbumIDS", albumIds.toString());
            BaseSharjahAssistHelper.customEventsReport("视频专辑曝光", pairs);
        }
        if (!TextUtils.isEmpty(videoIds.toString())) {
            pairs.clear();
            pairs.put("Source", "挽留屏");
            pairs.put("VideoIDS", videoIds.toString());
            BaseSharjahAssistHelper.customEventsReport("视频曝光", pairs);
        }
    }

    /**
     * Skips empty ids and puts a comma before every id except the first. For example, appending
     * "12" and then "34" gives "12,34".
     */
    private void appendId(StringBuilder stringBuilder, String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        if (stringBuilder == null) {
            stringBuilder = new StringBuilder();
        }
        if (!TextUtils.isEmpty(stringBuilder)) {
            stringBuilder.append(",");
        }
        stringBuilder.append(id);
    }

    private void confirmExit() {
        if (listener != null) {
            listener.onConfirmExit();
        }
    }

    /**
     * The route URL is parsed once here, and the click listener reuses the result. A click tells
     * the listener the route URL and the 1-based card position, reports the card's videoId,
     * topicId and title, then dismisses the dialog. Focus changes scale the image's parent, swap
     * the background, and run the SVGA animation only while the card has focus.
     */
    private void bindCard(final TextView tv, final ImageView iv, final View view, final SVGAImageView SVGAImageView, final View bg, final int position, final QuitScreenConfig.DataListBean baseBean) {
        tv.setText(baseBean.getTitle());
        ImageLoadUtils.loadImage(iv, baseBean.getPicUrll(), imageLoadConfig, imageLoadConfigGif);
        Map<String, String> params = TorleViaUtils.parseProtocolInfo(baseBean.getRouteUrl());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRecommendClick(baseBean.getRouteUrl(), position);
                }
                EventReporter.reportPopupClick("内容挽留弹窗", "内容挽留弹窗-点击推荐视频", "", params.get("videoId"), params.get("topicId"), baseBean.getTitle());
                dismissAllowingStateLoss();
            }
        });

        view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                DimenUtils.scaleOnFocus((View) iv.getParent(), hasFocus);
                DimenUtils.updateFocusBackground(bg, hasFocus, true);

                if (hasFocus) {
                    SVGAImageView.startAnimation();
                    SVGAImageView.setVisibility(View.VISIBLE);
                } else {
                    SVGAImageView.pauseAnimation();
                    SVGAImageView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Focuses the first card when recommendations are shown and it was found. Otherwise it focuses
     * the continue button. requestFocusFromTouch also moves focus when the view is in touch mode.
     */
    private void requestDefaultFocus() {

        if (QuitScreenHelper.isRecommendEnabled() && cardContainer1 != null) {

            cardContainer1.requestFocus();
            cardContainer1.requestFocusFromTouch();

        } else {

            tvCancelDialog.requestFocus();

        }

    }

    /**
     * With recommendations off, only the placeholder is shown and no ids are gathered, so reports
     * carry empty strings. With them on, the list from getDataList is shuffled in place.
     * isRecommendEnabled requires at least three items, so the loop fills all three cards and
     * stops at the fourth.
     */
    private void bindCards() {
        boolean quitRecommendOn = QuitScreenHelper.isRecommendEnabled();
        if (!quitRecommendOn) {
            ivNoVideo.setVisibility(View.VISIBLE);
            clQuitScreen.setVisibility(View.GONE);
            return;
        }

        clQuitScreen.setVisibility(View.VISIBLE);
        ivNoVideo.setVisibility(View.GONE);

        List<QuitScreenConfig.DataListBean> dataList = GlobalConfigManager.getInstance().getQuitScreenConfig().getDataList();
        Collections.shuffle(dataList);

        for (int i = 0; i < dataList.size(); i++) {
            QuitScreenConfig.DataListBean dataListBean = dataList.get(i);
            if (i == 0) {
                bindCard(title1, picture1, cardContainer1, svga1, bg1, 1, dataListBean);
            } else if (i == 1) {
                bindCard(title2, picture2, cardContainer2, svga2, bg2, 2, dataListBean);
            } else if (i == 2) {
                bindCard(title3, picture3, cardContainer3, svga3, bg3, 3, dataListBean);
            } else {
                break;
            }

            Map<String, String> params = TorleViaUtils.parseProtocolInfo(dataListBean.getRouteUrl());
            String topicId = params.get("topicId");
            String videoId = params.get("videoId");
            // A route with a videoId counts as a video; otherwise its topicId counts as an album.
            // For example, routes carrying videoId v1, only topicId t2, and videoId v3 give
            // videoIds "v1,v3" and albumIds "t2".
            if (!TextUtils.isEmpty(videoId)) {
                appendId(videoIds, videoId);
            } else {
                appendId(albumIds, topicId);
            }
            appendId(titles, dataListBean.getTitle());
        }

    }

    /**
     * The listener is kept in a field, not in the arguments bundle. A fragment recreated by the
     * system therefore has a null listener, which every callback site checks for.
     */
    public static QuitScreenDialogFragment newInstance(QuitScreenListener listener) {
        QuitScreenDialogFragment fragment = new QuitScreenDialogFragment();
        fragment.listener = listener;
        return fragment;
    }

    /**
     * 初始化设置控件对象
     *
     * @param view
     */
    private void initCommonView(View view) {

        title1 = view.findViewById(R.id.tv1);
        title2 = view.findViewById(R.id.tv2);
        title3 = view.findViewById(R.id.tv3);
        picture1 = view.findViewById(R.id.iv1);
        picture2 = view.findViewById(R.id.iv2);
        picture3 = view.findViewById(R.id.iv3);
        bg1 = view.findViewById(R.id.bg1);
        bg2 = view.findViewById(R.id.bg2);
        bg3 = view.findViewById(R.id.bg3);
        svga1 = view.findViewById(R.id.svga1);
        svga2 = view.findViewById(R.id.svga2);
        svga3 = view.findViewById(R.id.svga3);
        tvExitApp = view.findViewById(R.id.tvExitApp);
        tvCancelDialog = view.findViewById(R.id.tvCancelDialog);
        ivNoVideo = view.findViewById(R.id.ivNoVideo);
        clQuitScreen = view.findViewById(R.id.clQuitScreen);

        cardContainer1 = view.findViewById(R.id.rl1);
        cardContainer2 = view.findViewById(R.id.rl2);
        cardContainer3 = view.findViewById(R.id.rl3);

        // The window is made non-focusable while views are wired. initViews clears the flag again
        // after bindCards.
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//窗口暂不获取焦点
            dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);//设置窗口全屏
        }

        // Only notifies the listener and reports. The dialog is not dismissed here.
        tvExitApp.setOnClickListener(v -> {
            confirmExit();
            EventReporter.reportPopupClick(getPageName(), String.format("%s-确认退出", getPageName()), "", videoIds.toString(), albumIds.toString(), titles.toString());
        });

        tvCancelDialog.setOnClickListener(v -> {
            dismissAllowingStateLoss();
            EventReporter.reportPopupClick(getPageName(), String.format("%s-继续观看", getPageName()), "", videoIds.toString(), albumIds.toString(), titles.toString());
        });

        // The first flag on the two buttons follows the current recommendation setting. Each card
        // gets its own fixed set of flags.
        KeyEventUtils.bindKeyListener(tvExitApp, !QuitScreenHelper.isRecommendEnabled(), true, true, false);
        KeyEventUtils.bindKeyListener(tvCancelDialog, !QuitScreenHelper.isRecommendEnabled(), true, false, true);
        KeyEventUtils.bindKeyListener(cardContainer1, true, false, true, false);
        KeyEventUtils.bindKeyListener(cardContainer2, true, false, false, false);
        KeyEventUtils.bindKeyListener(cardContainer3, true, false, false, true);

        // Posting defers the focus request until after initViews has returned the view and the
        // message queue runs.
        tvCancelDialog.post(new Runnable() {
            @Override
            public void run() {
                requestDefaultFocus();
            }
        });

    }

    /**
     * 设置弹框事件详情类的逻辑
     */
    private void initDlgEvent() {
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Acts only on the first ACTION_DOWN of Back, so key repeats and the matching
                    // up event cannot close the dialog twice. Returning true consumes the key, and
                    // every other key falls through.
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                        dismissAllowingStateLoss();
                        if (listener != null) {
                            listener.onClose();
                        }
                        EventReporter.reportPopupClick(getPageName(), String.format("%s-关闭", getPageName()), "", videoIds.toString(), albumIds.toString(), titles.toString());
                        return true;
                    }
                    return false;

                }
            });
        }
    }

    /**
     * The order matters: bindCards must fill the id builders before the appearance report and
     * reportExposure read them. The tip sound is chosen by the same recommendation check.
     */
    @Nullable
    @Override
    protected View initViews(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.common_dialog_quit_screen, viewGroup, false);
        initCommonView(view);
        bindCards();
        Dialog dialog = getDialog();

        if (dialog != null) {
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);//恢复窗口获取焦点
        }
        initDlgEvent();
        EventReporter.reportPopupClick(getPageName(), String.format("%s-出现", getPageName()), "", videoIds.toString(), albumIds.toString(), titles.toString());

        if (!QuitScreenHelper.isRecommendEnabled()) {
            TipMp3Player.playAssetMp3("quit_screen_tip_default.mp3");
        } else {
            TipMp3Player.playAssetMp3("quit_screen_tip_recommend.mp3");
        }

        reportExposure();

        return view;
    }

    /**
     * Re-evaluates the global config each call. This name labels every popup report.
     */
    private String getPageName() {

        return !QuitScreenHelper.isRecommendEnabled() ? "常规挽留弹窗" : "内容挽留弹窗";

    }

    /**
     * Dropping the listener stops callbacks from reaching the host once the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        TipMp3Player.destroy();
        listener = null;
    }

    /**
     * Dismisses any fragment already under the same tag before adding this one. Committing with
     * state loss allowed avoids an exception after the host's state is saved. A fragment under the
     * tag that is not a DialogFragment fails the cast.
     */
    @Override
    public void show(@NonNull FragmentManager manager, @Nullable String tag) {
        FragmentTransaction ft = manager.beginTransaction();
        DialogFragment prev = (DialogFragment) manager.findFragmentByTag(tag);
        if (prev != null) {
            prev.dismissAllowingStateLoss();
        }
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    /**
     * onClose fires on Back, onRecommendClick on a card click with its 1-based position, and
     * onConfirmExit on the exit button.
     */
    public interface QuitScreenListener {

        void onClose();

        void onRecommendClick(String jsonUrl, int pos);

        void onConfirmExit();

    }

}
