/*
 * Records privacy-dialog analytics events in a static queue instead of sending them at once, and
 * reports the queue later as one merged batch. Each queued event is labelled as first-time or
 * changed, based on whether a privacy log file exists under the app's files directory. Each event
 * map carries its event code under an internal key until reportDelayedEvents takes it out. Queued
 * events are sent only after reportDelayedEvents is called, and clearDelayedEvents discards them
 * unsent.
 */
package app.analysis;

import android.text.TextUtils;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.base.ModuleManager;

import app.log2.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrivacyDialogReporter {

    /**
     * Counts as first launch only while files/privacy/privacy.log does not exist.
     */
    private static boolean isFirstLaunch() {
        String privacyDirPath = ModuleManager.getAppContext().getFilesDir() + File.separator + "privacy";
        final File privateFile = new File(privacyDirPath + File.separator + "privacy.log");

        return !privateFile.exists();
    }

    public static void reportPrivacyDialogClick(String action) {
        String occasion = isFirstLaunch() ? "首次" : "更改";

        Map<String, String> report = new HashMap<>();
        report.put("window", "隐私政策弹窗");
        report.put("Operation", "隐私政策弹窗-出现-" + occasion + "-" + action);

        DelayedEventReporter.addDelayedEvent("弹窗功能点击", report);
    }

    /**
     * Queues two events at once, the appearance and the agree-and-continue, so both are sent with
     * the next batch.
     */
    public static void reportPrivacyDialogShow() {
        String action = isFirstLaunch() ? "首次" : "更改";
        Map<String, String> report1 = new HashMap<>();
        report1.put("window", "隐私政策弹窗");
        report1.put("Operation", "隐私政策弹窗-出现-" + action);

        DelayedEventReporter.addDelayedEvent("弹窗功能点击", report1);

        HashMap<String, String> report2 = new HashMap<>();
        report2.put("window", "隐私政策弹窗");
        report2.put("Operation", "隐私政策弹窗-出现-" + action + "-同意继续");
        DelayedEventReporter.addDelayedEvent("弹窗功能点击", report2);
    }

    public static class DelayedEventReporter {
        /**
         * Shared by all callers and holds events in the order they were added.
         */
        private static List<Map<String, String>> delayToReportEventMapList = new ArrayList<>(8);

        /**
         * Changes the caller's map by adding the event code key, then keeps that map itself in the
         * queue.
         */
        public static void addDelayedEvent(String eventcode, Map<String, String> args) {
            args.put("__EventCode__", eventcode);
            delayToReportEventMapList.add(args);
        }

        public static void clearDelayedEvents() {
            if (delayToReportEventMapList.isEmpty()) {
                return;
            }
            delayToReportEventMapList.clear();
        }

        /**
         * 上报所有暂存的事件，之后清空列表。参数会合并，后面的事件也带上前面事件的参数
         */
        public static void reportDelayedEvents() {
            Logger.logVerbose("SharjahEventReport->reportDelayToReportEvents>>> delayToReportEventMapList.isEmpty(): " + delayToReportEventMapList.isEmpty());
            if (delayToReportEventMapList.isEmpty()) {
                return;
            }
            String eventCode;
            Map<String, String> finalReport = new HashMap<>();
            Logger.logVerbose("SharjahEventReport->reportDelayToReportEvents>>> delayToReportEventMapList.isEmpty(): " + delayToReportEventMapList.size());
            // The same finalReport map is passed on each send. A later event therefore carries
            // earlier keys, and its own values overwrite same-named ones. Removing the code key
            // before putAll keeps it out of the payload. An event with an empty code is not sent,
            // but its arguments still merge into later events.
            for (Map<String, String> args : delayToReportEventMapList) {
                eventCode = args.get("__EventCode__");
                args.remove("__EventCode__");
                finalReport.putAll(args);
                if (!TextUtils.isEmpty(eventCode)) {
                    SharjahAssistHelper.customReport(eventCode, finalReport);
                }
            }
            Logger.logVerbose("SharjahEventReport->reportDelayToReportEvents>>> clear: ");
            // Clearing after sending keeps a second call from resending the batch.
            delayToReportEventMapList.clear();
        }
    }
}
