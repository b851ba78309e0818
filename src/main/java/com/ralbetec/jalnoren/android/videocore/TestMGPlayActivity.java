/*
 * Plays a fixed video id through the player SDK inside a container sized to the screen in
 * landscape terms, with breakpoint resume turned on. onCreate creates the factory, auth wrapper,
 * video view and media player in that order, because the player is built from the view and the
 * wrapper. Once playback starts, it seeks to the player's start point. Buttons change the
 * definition from a typed number and toggle play or pause, taking ad playback into account.
 * onDestroy deinitializes the download manager.
 */
package com.ralbetec.jalnoren.android.videocore;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.android.videocore.R;
import com.rallerel.player.sdk.MGTV_MediaPlayer;
import com.rallerel.player.sdk.MGTV_PlayerFactory;
import com.rallerel.player.sdk.MGTV_PlayerListener;
import com.rallerel.player.sdk.MGTV_PlayerManager;
import com.rallerel.player.sdk.MGTV_VideoView;
import com.rallerel.playersdkauth.PlayerSdkAuthWrapper;
import com.teltenix.platform.sdkwrapper.MGMISDKFactory;
import com.cyvenor.downloader.DownloadManager;
import com.ralbetec.jalnoren.core.util.LogUtils;

public class TestMGPlayActivity extends AppCompatActivity {
    private static final String TAG = "LOG_" + TestMGPlayActivity.class.getSimpleName();

    private MGTV_PlayerFactory playerFactory;
    private PlayerSdkAuthWrapper authWrapper;
    private MGTV_VideoView videoView;
    private MGTV_MediaPlayer mediaPlayer;
    private int screenWidth;
    private int screenHeight;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_test_manguo_layout);
        final EditText idEditText = (EditText) findViewById(R.id.edt_id);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Swaps the sides so that width is the longer one, e.g. a portrait reading of 1080×1920
        // becomes 1920×1080.
        if (screenWidth < screenHeight) {
            screenWidth = dm.heightPixels;
            screenHeight = dm.widthPixels;
        }
        LogUtils.debug("test", "onCreate: " + screenWidth + "-" + screenHeight);

        playerFactory = MGTV_PlayerManager.createFactory();
        authWrapper = new PlayerSdkAuthWrapper();
        videoView = playerFactory.createVideoView(this);
        mediaPlayer = playerFactory.getMediaPlayer(this, videoView, authWrapper);
        RelativeLayout rl_container = findViewById(R.id.flVideoView);
        // The view is added to the container before playback starts, so the player has a surface
        // in the layout.
        rl_container.addView(videoView);
        mediaPlayer.setJumpPlay(true);   // 设置是否能跳播（设置断点播放）
        mediaPlayer.setBreakPoint(true);   // 设置是否断点播放
        // startPlay is called before the start, tick and prepared listeners below are set, so any
        // callback fired during this call would not reach them.
        mediaPlayer.startPlay("EJCEEv.EJ2CNbQ.ab2abf574e921bb8"); // 视频ID
        //回调的监听（OnStartListener、OnPreparedListener、OnTickListener）
        mediaPlayer.setOnStartListener(new MGTV_PlayerListener.OnStartListener() {
            @Override
            public void onStart() { //视频开始播放的回调
                Log.i(TAG, "onStart: " + mediaPlayer.getStartPoint());
                // Seeks to the start point so playback resumes at the stored breakpoint. The same
                // value is also logged when playback is prepared.
                mediaPlayer.seekTo(mediaPlayer.getStartPoint());
            }
        });

        mediaPlayer.setOnTickListener(new MGTV_PlayerListener.OnTickListener() {
            @Override
            public void onTick(int position, int mimisec, int width) { //播放器定时更新回调
                // The tick arguments are only logged, with mimisec labelled count and width
                // labelled delay.
                Log.i("Player_Tick", "onTick: " + "position = " + position + " count = " + mimisec + " delay = " + width);
            }
        });

        findViewById(R.id.btn_change_dei).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(idEditText.getText())) {
                    // Text that is not a decimal int, e.g. "2a", makes Integer.valueOf throw. An
                    // empty field falls back to definition 2.
                    mediaPlayer.changeDefinition(Integer.valueOf(idEditText.getText().toString()));
                } else {
                    mediaPlayer.changeDefinition(2);
                }
            }
        });

        final boolean[] isFirst = {false};
        mediaPlayer.setOnPreparedListener(new MGTV_PlayerListener.OnPreparedListener() {
            @Override
            public void onPrepared() { //视频缓冲准备完毕
                Log.i(TAG, "onPrepared: " + mediaPlayer.getStartPoint());
            }
        });

        // The cast requires the container's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rl_container.getLayoutParams();
        layoutParams.height = screenHeight;
        layoutParams.width = screenWidth;
        layoutParams.leftMargin = 0;
        layoutParams.bottomMargin = 0;
        // Removes the bottom alignment and centres the container horizontally, so the screen-sized
        // box is not pinned to the parent's bottom edge.
        layoutParams.removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl_container.setLayoutParams(layoutParams);


        setupPlayPauseButton();
    }

    private void setupPlayPauseButton() {
        ImageView playPauseView = findViewById(R.id.ivPlayPause);
        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the ad SDK reports an ad running, the toggle decides between pause and
                // play using isAdPlaying instead of isPlaying.
                boolean adRunning = MGMISDKFactory.getInstance().isMgmiPlayerAdRunning();
                if (!adRunning) {
                    if (mediaPlayer.isPlaying()) {
                        LogUtils.info(TAG, "click pause");
                        mediaPlayer.pause();
                    } else {
                        LogUtils.info(TAG, "click play");
                        mediaPlayer.play();
                    }
                } else {
                    LogUtils.info(TAG, "click ad playing");
                    if (mediaPlayer.isAdPlaying()) {
                        mediaPlayer.pause();
                    } else {
                        mediaPlayer.play();
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Deinitializes the process-wide DownloadManager singleton when this screen is destroyed.
        DownloadManager.getInstance().downloaderDeinitialize();
    }
}
