/*
 * Robolectric tests of VideoDownloadAdapter shown in a RecyclerView inside a bare activity.
 * showDownloadList initialises ModuleManager, AppInitializer and ARouter, routes
 * "/download/native" to NoDownloads and shows one episode in a four-column grid. One test taps the
 * episode while offline and expects a toast. The other replaces the activity's content and expects
 * the episode held in the row's tag to leave the default EventBus. AppStartState is reset after
 * each test.
 */
package com.ralbetec.jalnoren.android.videoplay.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.android.download.DownloadAlbumBean;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.IDownloadVideoListener;
import com.ralbetec.jalnoren.android.download.service.DownloadServicePresenter;
import com.ralbetec.jalnoren.android.videoplay.R;
import com.ralbetec.jalnoren.core.service.video.VideoDetailBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import startup.AppInitializer;
import state.DownloadState;

/** The older play screen's album download list (AlbumDownloadPopup builds it the same way). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoDownloadAdapterTest {

    /** The download handler the list's download service loads; no episode is downloading. */
    public static class NoDownloads implements IDownloadVideoListener {
        /**
         * Every method does nothing; the class is public and static with a no-argument
         * constructor, so the router can create it from its class.
         */
        @Override public void init(Context context) { }
        @Override public void attach(DownloadServicePresenter presenter) { }
        @Override public void startDownload(DownloadInfo downloadInfo) { }
        @Override public void pauseDownload(DownloadInfo downloadInfo) { }
        @Override public void removeDownload(String sourceId) { }
        @Override public void notifyDownloadChanged(DownloadInfo downloadInfo) { }
        @Override public void addAlbumTask(DownloadAlbumBean downloadInfo, String appName, String packageName, String fileSave,
                String cover, int forceUpdate, String vfUrl, String vfMD5, long vfSize, int isDemoVersion, DownloadState state) { }
        @Override public void resumeDownload(DownloadInfo downloadInfo) { }
        @Override public void deleteDownload(DownloadInfo downloadInfo) { }
    }

    @After
    public void tearDown() throws Exception {
        // Each test starts from the same AppStartState.
        AppStartState.reset();
    }

    /** The download list with one episode, shown in an activity, with downloads routed to NoDownloads. */
    private RecyclerView showDownloadList(Application app, int videoId) {
        ModuleManager.init(app);
        AppInitializer.init(app);
        ARouter.init(app);
        // Adds the route at runtime as a PROVIDER in group "download" with no parameter types,
        // priority -1 and extra Integer.MIN_VALUE, so the list's download service gets
        // NoDownloads.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put("/download/native", RouteMeta.build(RouteType.PROVIDER, NoDownloads.class,
                        "/download/native", "download", null, -1, Integer.MIN_VALUE));
            }
        });
        // setup takes the activity through create, start and resume, so it can take a content
        // view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoDetailBean video = new VideoDetailBean();
        video.setVideoId(videoId);
        video.setVideoName("Little Bear");
        List<VideoDetailBean> videos = new ArrayList<>();
        videos.add(video);
        // The instance initializer sets the row layout before setNewData and binding, so each row
        // inflates video_item_video_download.
        VideoDownloadAdapter adapter = new VideoDownloadAdapter() {
            {
                mLayoutResId = R.layout.video_item_video_download;
            }
        };
        adapter.setNewData(videos);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new GridLayoutManager(activity, 4));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Idling lets the RecyclerView lay out and bind position 0, so
        // findViewHolderForAdapterPosition returns a holder.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    @Test
    public void tappingAnEpisodeToDownloadWithoutNetworkSaysSo() {
        Application app = RuntimeEnvironment.getApplication();
        // The network is cleared before the list is shown, so the tap finds the device offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        RecyclerView list = showDownloadList(app, 10121);

        // The click's work is run by the idle that follows, before the toast is checked.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void closingTheDownloadListStopsItsEpisodesListeningForDownloads() {
        RecyclerView list = showDownloadList(RuntimeEnvironment.getApplication(), 10122);
        // The row's tag is the episode object, which is expected to be registered with EventBus
        // while the list is shown.
        Object episode = list.findViewHolderForAdapterPosition(0).itemView.getTag();
        assertTrue(EventBus.getDefault().isRegistered(episode));

        ((Activity) list.getContext()).setContentView(new FrameLayout(list.getContext()));
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(EventBus.getDefault().isRegistered(episode));
    }
}
