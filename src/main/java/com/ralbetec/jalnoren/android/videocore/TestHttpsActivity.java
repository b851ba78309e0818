/*
 * Plays a local MP4 from external storage through VideoController, with buttons to attach the
 * player to the view or clear its video surface. onCreate builds a proxy cache server with a size
 * cap. The activity also implements the cache callback, which shows a toast and logs the cached
 * file's length. On Android M and above, it asks at runtime for permission to read external
 * storage each time it resumes.
 */
package com.ralbetec.jalnoren.android.videocore;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.ralbetec.jalnoren.android.videocore.R;
import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.ralbetec.android.video.widget.SimpleExoPlayerView;
import com.ralbetec.jalnoren.android.videocore.control.VideoController;
import com.ralbetec.jalnoren.core.AppContext;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.ralbetec.android.util.FileUtils;

import java.io.File;

public class TestHttpsActivity extends AppCompatActivity implements CacheListener {

    SimpleExoPlayerView playerView;
    VideoController videoController;

    private ExoPlayer player;
    /**
     * The singleton is fetched with the application context from AppContext, not with the
     * activity, so it does not hold this screen.
     */
    private final DefaultBandwidthMeter bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(AppContext.getContext());
    private HttpProxyCacheServer proxyCacheServer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_test_main_layout);
        playerView = findViewById(R.id.video_textureView);

        videoController = new VideoController(this);
        videoController.bindPlayerView(playerView);


        // The cache is capped at 2684354560 bytes, which is 2.5 × 1024³, or 2.5 GiB.
        proxyCacheServer = new HttpProxyCacheServer.Builder(AppContext.getContext())
                .maxCacheSize(2684354560L)
                .build();

        if (videoController != null) {
            // The file 948.mp4 is read straight from the external storage root. Playback starts
            // here, in onCreate, before the permission request in onResume has run.
            videoController.setVideoUrl(Environment.getExternalStorageDirectory() + "/948.mp4");
            videoController.startPlay();
        }

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permission requests exist only from API 23. checkPermissions is marked for that
        // level, hence this guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkPermissions("android.permission.READ_EXTERNAL_STORAGE");
        }

        // Both click listeners are set again on every resume and replace the earlier ones. Show
        // attaches the player only when the view has none.
        findViewById(R.id.btn_show_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (playerView.getPlayer() == null) {
                    playerView.setPlayer(player);
                }
            }
        });

        findViewById(R.id.btn_hide_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This requires the view to already have a player attached.
                playerView.getPlayer().clearVideoSurface();
                if (playerView.getVideoSurfaceView() == null) {
                    VideoLog.error("HideView", " VideoSurfaceView is null");
                } else {
                    playerView.getVideoSurfaceView();
                }
            }
        });
    }

    @TargetApi(Build.VERSION_CODES.M)
    void checkPermissions(String... permissions) {
        // RxPermissions emits one Boolean for the whole request, which is true only if every
        // listed permission is granted.
        new RxPermissions(this).request(permissions)
                .subscribe(new io.reactivex.functions.Consumer() {
                    @Override
                    public void accept(Object result) throws Exception {
                        onPermissionResult((Boolean) result);
                    }

                    protected void onPermissionResult(Boolean aBoolean) throws Exception {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (videoController != null) {
            videoController.release();
        }
    }

    @Override
    public void onCacheAvailable(File file, String url, String proxyUrl, int percentsAvailable) {
        Toast.makeText(TestHttpsActivity.this, "onCacheAvailable", Toast.LENGTH_SHORT).show();
        VideoLog.debug("videoCoreControl", "length = " + FileUtils.getLength(file) + " song_name = " + url + " url = " + proxyUrl);
    }


}
