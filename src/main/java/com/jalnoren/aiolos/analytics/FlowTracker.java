/*
 * Collects flow-tracking records in memory and writes them to a track cache file in the app's
 * files directory, one JSON array line per flush. addTrack and addTrackWithAims build a
 * FlowTrackingBean stamped with the current time and app version. Each bean goes both to the
 * pending queue and to an in-memory list. flush and flushOnExit write the pending queue as one
 * batch. readTrackFile merges every line back into a single array for the caller, who can then
 * clear the file. Two SpUtils keys store a post-done flag and a first-startup time.
 */
package com.jalnoren.aiolos.analytics;

import android.content.Context;

import com.jalnoren.aiolos.AiolosConfig;
import com.jalnoren.aiolos.pojo.FlowTrackingBean;
import com.jalnoren.aiolos.util.FileUtils2;
import com.jalnoren.aiolos.util.SpUtils;
import com.jalnoren.aiolos.util.TimeUtils2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * [分析类]负责【流量跟踪】的分析
 */
public class FlowTracker {
    private Context context;
    // [落地]流量跟踪缓存文件
    private File trackFile;
    // [落地]事件序列
    private CopyOnWriteArrayList<FlowTrackingBean> trackList;
    // 不落地存储所有tracks
    private ArrayList<FlowTrackingBean> allTracks;
    // [落地]FlowTracking的缓存文件名称
    private String cacheFileName = "track.cache";
    // [落地]首次启动时间的存储键
    private String firstStartupKey = "tracklogic_firststartup";
    // [落地]是否执行了FlowTracking提交操作
    private String postActedKey = "tracklogic_postActed";

    private static final FlowTracker INSTANCE = new FlowTracker();

    private FlowTracker() {
        // Both lists exist from construction, so adding tracks works before init; only the file
        // needs init.
        trackList = new CopyOnWriteArrayList<FlowTrackingBean>();
        allTracks = new ArrayList<FlowTrackingBean>();
    }

    public void init(Context ctx, String olsid, String packageName) {
        this.context = ctx;
        try {
            // A failure to create the file is only logged and leaves trackFile null. Flushes then
            // drop batches without writing, and reads return null.
            ensureTrackFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void flush() {
        try {
            flushTracks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves the same as flush: exceptions are logged, not passed on.
     */
    public void flushOnExit() {
        try {
            flushTracks();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ensureTrackFile() throws IOException {
        // Created once; later calls keep the existing handle. context must be set first, as init
        // does.
        if (trackFile == null) {
            File dirFile = context.getFilesDir();
            trackFile = new File(dirFile, cacheFileName);
            if (!trackFile.exists()) {
                trackFile.createNewFile();
            }
        }
    }

    /**
     * 将流量跟踪数据 写入文件
     */
    private void flushTracks() {
        try {
            if (trackList != null && trackList.size() > 0) {
                // 写入文件
                JSONArray jArray = new JSONArray();
                // A fixed copy of the queue is written and later removed with removeAll, so tracks
                // added during the write stay queued for the next flush.
                ArrayList<FlowTrackingBean> flushed = new ArrayList<FlowTrackingBean>(trackList);
                for (FlowTrackingBean flowTrackingBean : flushed) {
                    JSONObject jObj = new JSONObject();
                    jObj.put("tr1", flowTrackingBean.getSourceTrackArg1());
                    jObj.put("tr2", flowTrackingBean.getSourceTrackArg2());
                    jObj.put("stc", flowTrackingBean.getSourceTrackedTime());
                    jObj.put("aim", flowTrackingBean.getAims());
                    jObj.put("aic", flowTrackingBean.getAimsActiveType());
                    String value = flowTrackingBean.getAimsTrackCsValue();
                    // tcs is written only for a non-empty value, so readers must treat it as
                    // optional.
                    if (value != null && !"".equals(value)) {
                        jObj.put("tcs", value);
                    }
                    jObj.put("spv", flowTrackingBean.getAppVersion());
                    jArray.put(jObj);
                }
                if (trackFile != null) {
                    // The whole batch is written as one line; an empty queue writes nothing.
                    FileUtils2.appendLine(trackFile, jArray.toString(), true);
                }
                trackList.removeAll(flushed);
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 读取文件流量跟踪数据
     */
    public JSONArray readTrackFile() {
        try {
            JSONArray result = new JSONArray();
            if (trackFile != null) {
                // A line that is not a JSON array makes the JSONArray constructor throw, and the
                // exception is rethrown unchecked.
                BufferedReader trackRead = new BufferedReader(new FileReader(trackFile));
                String line = "";
                while ((line = trackRead.readLine()) != null) {
                    // Each line holds the array of one flush, and its items are merged: lines
                    // "[x]" and "[y]" give [x,y].
                    if (!"".equals(line)) {
                        JSONArray lineArray = new JSONArray(line);
                        for (int i = 0; i < lineArray.length(); i++) {
                            result.put(lineArray.get(i));
                        }
                    }
                }
                trackRead.close();
            }

            // An empty or missing file gives null, never an empty array.
            if (result.length() > 0) {
                return result;
            } else {
                return null;
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 清空FlowTrack缓存文件
     */
    public void clearTrackFile() {
        try {
            if (trackFile != null) {
                // A FileWriter opened without append truncates the file to zero length.
                FileWriter trackWriter = new FileWriter(trackFile);
                trackWriter.write("");
                trackWriter.flush();
                trackWriter.close();
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    /**
     * 判断FlowTracking是否提交成功
     */
    public boolean isPostActed(Context ctx) {
        // Returns false until markPostActed has stored true.
        return SpUtils.getBoolean(ctx, postActedKey, false);
    }

    /**
     * 标记是否一次成功提交
     */
    public void markPostActed(Context ctx) {
        SpUtils.put(ctx, postActedKey, true);
    }

    /**
     * 标记首次启动时间
     */
    public void markFirstStartup(Context ctx) {
        SpUtils.put(ctx, firstStartupKey, TimeUtils2.currentTimeMillis());
    }

    /**
     * 添加【流量跟踪】
     *
     * @param arg1 source_tracking_arg1
     * @param arg2 source_tracking_arg2
     * @param aims 目标
     */
    public synchronized void addTrack(String arg1, String arg2, String aims) {
        try {
            long time = TimeUtils2.currentTimeMillis();
            FlowTrackingBean flowTrackingBean = new FlowTrackingBean();
            flowTrackingBean.setSourceTrackArg1(arg1);
            flowTrackingBean.setSourceTrackArg2(arg2);
            flowTrackingBean.setSourceTrackedTime("" + time);
            flowTrackingBean.setAppVersion(AiolosConfig.appVersion);
            // Only aims is set here; active type and tcs stay unset, so flushTracks writes no tcs
            // for these tracks.
            flowTrackingBean.setAims(aims);
            trackList.add(flowTrackingBean);
            // allTracks keeps every added track in memory; flushes remove tracks only from
            // trackList.
            allTracks.add(flowTrackingBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加【流量跟踪】
     */
    public synchronized void addTrackWithAims(String sourceTrackingArg1, String sourceTrackingArg2, Map<String, String> aimsCollection) {
        try {
            long time = TimeUtils2.currentTimeMillis();
            FlowTrackingBean flowTrackingBean = new FlowTrackingBean();
            flowTrackingBean.setSourceTrackArg1(sourceTrackingArg1);
            flowTrackingBean.setSourceTrackArg2(sourceTrackingArg2);
            flowTrackingBean.setSourceTrackedTime("" + time);
            flowTrackingBean.setAppVersion(AiolosConfig.appVersion);

            if (aimsCollection != null && aimsCollection.size() > 0) {

                Iterator<Map.Entry<String, String>> it = aimsCollection.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> aims = it.next();
                    // The key "tcs" fills the cs value; every other entry sets aims and active
                    // type, overwriting earlier ones. Example: {"tcs": "x", "home": "1"} gives
                    // aims "home", type "1" and tcs "x". With two non-tcs entries, only the one
                    // iterated last remains.
                    if ("tcs".equals(aims.getKey())) {
                        flowTrackingBean.setAimsTrackCsValue(aims.getValue());
                    } else {
                        flowTrackingBean.setAims(aims.getKey());
                        flowTrackingBean.setAimsActiveType(aims.getValue());
                    }
                }
            }
            trackList.add(flowTrackingBean);
            allTracks.add(flowTrackingBean);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static synchronized FlowTracker getInstance() {
        return INSTANCE;
    }

    // 将受检异常原样抛出
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Rethrows any Throwable unchecked; the write, read and clear methods use it.
        throw (T) thrown;
    }
}
