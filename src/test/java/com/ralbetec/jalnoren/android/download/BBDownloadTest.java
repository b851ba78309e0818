/*
 * Tests the download module on its own under a plain Application, so none of MainApplication's
 * start-up runs. setUp does by hand what the module needs: the module registry, a version name,
 * the router with the route to the native download service, and a local backend that serves media.
 * Each test sets the free space the module sees through ShadowStatFs, adds a task, and drives the
 * paused main looper until the task's record leaves the running states. It then checks the
 * in-memory record, the files and the row in the xUtils database. tearDown clears the module's
 * singletons, its registry entry and the router, so each test starts with none of them.
 */
package com.ralbetec.jalnoren.android.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import com.ralbetec.jalnoren.android.AppStartState;
import com.ralbetec.jalnoren.android.download.service.DownloadVideoServiceNative;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.xutils.DbManager;
import org.xutils.x;

import java.io.File;
import java.nio.file.Files;
import java.lang.reflect.Field;
import java.util.Map;

import app.video.config.VideoDbConfig;
import backend.BackendServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import state.DownloadState;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BBDownloadTest {

    private Application app;
    private BackendServer backend;
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ModuleManager.init(app);
        // Gives the package a versionName of "test", so code that reads the app's version finds
        // one.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "test";
        // The router is initialised before the route group is added below.
        ARouter.init(app);
        // The download group's table: the native service is what the module routes video to.
        ARouter.getInstance().addRouteGroup(new IRouteGroup() {
            @Override
            public void loadInto(Map<String, RouteMeta> atlas) {
                // A provider route, so navigation to /download/native yields a
                // DownloadVideoServiceNative.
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
        // Null singletons make the next getInstance build a new module and config, bound to that
        // test's app.
        clearStatic(BBDownload.class, "bbDownload");
        clearStatic(VideoDbConfig.class, "instance");
        // The registry's static map keeps modules by name; removing "download" lets the next test
        // register the module again.
        Field modules = Class.forName("com.ralbetec.android.base.DefaultModuleRegistry").getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(null)).remove("download");
        // The router this test set up would otherwise stay for the next test in this process.
        AppStartState.reset();
    }

    private static void clearStatic(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** Starts an MP4 download of one episode and waits until its record leaves WAITING/STARTED. */
    private DownloadInfo download(String sourceId, long freeBlocks) throws Exception {
        // Total, free and available space all get the same block count, narrowed to int for
        // registerStats.
        ShadowStatFs.registerStats(SDCardUtils.getBaseFilePath(app), (int) freeBlocks, (int) freeBlocks, (int) freeBlocks);
        BBDownload module = BBDownload.getInstance(app, false);
        // The module is initialised with the shared video database config before any task is
        // added.
        module.init(VideoDbConfig.getInstance());
        DownloadAlbumBean album = new DownloadAlbumBean();
        album.setAlbumId(5);
        album.setAlbumName("Album 5");
        album.setAlbumType(DownloadInfo.ContentType.VIDEO);
        // The source is the backend's media path for this id, and the language is "zh", which the
        // lookup below uses too.
        boolean added = module.addVideoDownloadTask(album, sourceId, "Episode " + sourceId, "",
                backend.baseUrl() + "media/" + sourceId + ".wav", "", 0, "1", 1, 1, 0, 0, "zh", "");
        assertTrue(added);
        DownloadInfo info = DownloadManager.findDownloadInfoBySourceId(sourceId, "zh");
        waitWhileRunning(info);
        return info;
    }

    /**
     * Runs the main looper as Android does, as soon as the download posts its start, progress or end
     * there, until the record leaves WAITING/STARTED. The task's callbacks run on that thread while it
     * downloads on its own: the low-space check in onStart only stops a download that is still running.
     */
    private static void waitWhileRunning(DownloadInfo info) throws Exception {
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // Ten seconds of real time at most; the loop ends earlier once the state changes.
        long end = System.currentTimeMillis() + 10000;
        while ((info.getState() == DownloadState.WAITING || info.getState() == DownloadState.STARTED)
                && System.currentTimeMillis() < end) {
            // idle runs whatever is due now, and poll then waits up to 20 ms for the next message
            // from the download thread.
            main.idle();
            main.poll(20);
        }
        // A final idle runs anything posted as the state changed, before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadInfo stored(String sourceId) throws Exception {
        // Opens the database by the config's name and version, the same ones the module uses, so
        // the check reads the stored row and not the in-memory record.
        DbManager db = x.getDb(new DbManager.DaoConfig().setDbName(VideoDbConfig.getInstance().getDbName())
                .setDbVersion(VideoDbConfig.getInstance().getDbVersion()));
        return db.selector(DownloadInfo.class).where("sourceId", "=", sourceId).findFirst();
    }

    @Test
    public void anEpisodeDownloadsIntoItsFileAndItsRecordEndsFinished() throws Exception {
        // 200,000 free blocks, about 780 MiB at 4 KiB each, well above the 200 MB limit.
        DownloadInfo info = download("10101", 200_000);

        assertEquals(DownloadState.FINISHED, info.getState());
        File file = new File(info.getFileSavePath());
        assertTrue(file.isFile() && file.length() > 0);
        assertEquals(DownloadState.FINISHED, stored("10101").getState());
    }

    @Test
    public void withTwoHundredMegabytesOrLessFreeTheDownloadEndsInError() throws Exception {
        // 51,200 blocks of 4 KiB are exactly 200 MB.
        DownloadInfo info = download("10102", 51_200);

        // ERROR both in memory and in the stored row.
        assertEquals(DownloadState.ERROR, info.getState());
        assertEquals(DownloadState.ERROR, stored("10102").getState());
    }

    @Test
    public void aStoppedHlsEpisodeAddedAgainDownloadsItsSegmentsAndALocalPlaylist() throws Exception {
        MockWebServer media = new MockWebServer();
        media.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().endsWith(".m3u8")) {
                    // A playlist of two segments, 2.0 s and 1.5 s, closed by ENDLIST; every other
                    // request gets 1000 zero bytes.
                    return new MockResponse().setBody("#EXTM3U\n#EXT-X-TARGETDURATION:2\n#EXTINF:2.0,\nseg0.ts\n"
                            + "#EXTINF:1.5,\nseg1.ts\n#EXT-X-ENDLIST\n");
                }
                return new MockResponse().setBody(new Buffer().write(new byte[1000]));
            }
        });
        media.start();
        try {
            ShadowStatFs.registerStats(SDCardUtils.getBaseFilePath(app), 200_000, 200_000, 200_000);
            BBDownload module = BBDownload.getInstance(app, false);
            module.init(VideoDbConfig.getInstance());
            // The episode's segments and local playlist are expected under this folder.
            File folder = new File(app.getFilesDir(), "hls-103");
            DownloadInfo stopped = new DownloadInfo();
            stopped.setType(DownloadInfo.ContentType.VIDEO);
            stopped.setAlbumType(DownloadInfo.ContentType.VIDEO);
            stopped.setSourceId("103");
            stopped.setLanguage("zh");
            stopped.setDownloadType("native");
            stopped.setFileType(BBDownload.DOWNLOAD_FILE_TYPE_HLS);
            stopped.setFileSavePath(folder.getPath());
            stopped.setState(DownloadState.STOPPED);
            // A STOPPED HLS record for source 103 is saved before the add, so the add meets an
            // existing record for the same source and language.
            DownloadManager.saveDownloadInfo(stopped);

            String playlist = media.url("/hls/103/index.m3u8").toString();
            module.addVideoDownloadTask(new DownloadAlbumBean(), "103", "Episode 103", "", playlist, "", 0, "1", 1, 1, 0, 0, "zh", "");
            DownloadInfo info = DownloadManager.findDownloadInfoBySourceId("103", "zh");
            waitWhileRunning(info);

            assertEquals(DownloadState.FINISHED, info.getState());
            // The record's download URL is now the new playlist's URL.
            assertEquals(playlist, info.getDownloadUrl());
            String local = new String(Files.readAllBytes(new File(folder, "local.m3u8").toPath()), "UTF-8");
            // The local playlist names the segments by number, 0.ts and 1.ts, and ends with
            // ENDLIST; on failure the message shows the whole playlist.
            assertTrue(local, local.contains("0.ts") && local.contains("1.ts") && local.endsWith("#EXT-X-ENDLIST\n"));
            // Segment 1 holds the server's 1000 bytes.
            assertEquals(1000, new File(folder, "1.ts").length());
            assertEquals(DownloadState.FINISHED, stored("103").getState());
        } finally {
            media.shutdown();
        }
    }

    @Test
    public void removingAllVideoDownloadsDeletesEveryStoppedHlsEpisode() throws Exception {
        ShadowStatFs.registerStats(SDCardUtils.getBaseFilePath(app), 200_000, 200_000, 200_000);
        BBDownload module = BBDownload.getInstance(app, false);
        module.init(VideoDbConfig.getInstance());
        File[] folders = {new File(app.getFilesDir(), "hls-201"), new File(app.getFilesDir(), "hls-202")};
        for (int i = 0; i < folders.length; i++) {
            // Each folder gets a segment file, so the removal has files to delete.
            assertTrue(folders[i].mkdirs() && new File(folders[i], "0.ts").createNewFile());
            DownloadInfo stopped = new DownloadInfo();
            stopped.setType(DownloadInfo.ContentType.VIDEO);
            stopped.setAlbumType(DownloadInfo.ContentType.VIDEO);
            // Source ids 201 and 202.
            stopped.setSourceId("20" + (i + 1));
            stopped.setLanguage("zh");
            stopped.setDownloadType("native");
            stopped.setFileType(BBDownload.DOWNLOAD_FILE_TYPE_HLS);
            stopped.setFileSavePath(folders[i].getPath());
            stopped.setState(DownloadState.STOPPED);
            DownloadManager.saveDownloadInfo(stopped);
        }

        // Both records are STOPPED and not running, and the removal is expected to delete both
        // folders with their files.
        module.removeAllVideoDownload();

        assertFalse(folders[0].exists());
        assertFalse(folders[1].exists());
    }
}
