package com.ralbetec.jalnoren.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.SDCardUtils;
import com.ralbetec.jalnoren.android.download.service.DownloadVideoServiceNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

import app.video.config.VideoDbConfig;
import backend.BackendServer;
import state.DownloadState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBDownloadTest {

    private Application app;
    private BackendServer backend;
    @Before
    public void setUp() throws Exception {
        app = (Application) RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "test";
        ARouter.init(app);
        // The download group's table: the native service is what the module routes video to.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                atlas.put("/download/native", RouteMeta.build(RouteType.PROVIDER, DownloadVideoServiceNative.class,
                        "/download/native", "download", null, -1, Integer.MIN_VALUE));
            }
        });
        backend = BackendServer.start();
    }

    @After
    public void tearDown() throws Exception {
        backend.stop();
        ShadowStatFs.reset();
        clearStatic(BBDownload.class, "bbDownload");
        clearStatic(VideoDbConfig.class, "instance");
        Field modules = Class.forName("com.ralbetec.android.base.DefaultModuleRegistry").getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("download");
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts an MP4 download of one episode and waits until its record leaves WAITING/STARTED. */
    private DownloadInfo download(String sourceId, long freeBlocks) throws Exception {
        ShadowStatFs.registerStats(SDCardUtils.getBaseFilePath(app), (int) freeBlocks, (int) freeBlocks, (int) freeBlocks);
        BBDownload module = BBDownload.getInstance(app, false);
        module.init(VideoDbConfig.getInstance());
        DownloadAlbumBean album = new DownloadAlbumBean();
        album.setAlbumId(5);
        album.setAlbumName("Album 5");
        album.setAlbumType(DownloadInfo.ContentType.VIDEO);
        boolean added = module.addVideoDownloadTask(album, sourceId, "Episode " + sourceId, "",
                backend.baseUrl() + "media/" + sourceId + ".wav", "", 0, "1", 1, 1, 0, 0, "zh", "");
        assertTrue(added);
        DownloadInfo info = DownloadManager.findDownloadInfoBySourceId(sourceId, "zh");
        long end = System.currentTimeMillis() + 10000;
        while ((info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED)
                && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return info;
    }

    private DownloadInfo stored(String sourceId) throws Exception {
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName(VideoDbConfig.getInstance().getDbName())
                .setDbVersion(VideoDbConfig.getInstance().getDbVersion()));
        return db.selector(DownloadInfo.class).where("sourceId", "=", sourceId).findFirst();
    }

    @Test
    public void anEpisodeDownloadsIntoItsFileAndItsRecordEndsFinished() throws Exception {
        DownloadInfo info = download("101", 200_000);

        assertEquals(DownloadState.FINISHED, info.getState());
        File file = new File(info.getFileSavePath());
        assertTrue(file.isFile() && file.length() > 0);
        assertEquals(DownloadState.FINISHED, stored("101").getState());
    }

    @Test
    public void withTwoHundredMegabytesOrLessFreeTheDownloadEndsInError() throws Exception {
        // 51,200 blocks of 4 KiB are exactly 200 MB.
        DownloadInfo info = download("102", 51_200);

        assertEquals(DownloadState.ERROR, info.getState());
        assertEquals(DownloadState.ERROR, stored("102").getState());
    }
}
