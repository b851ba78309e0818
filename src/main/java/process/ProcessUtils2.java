/*
 * Finds the name of the calling process by matching its pid against the running app processes
 * listed by the activity service.
 */
package process;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

public class ProcessUtils2 {

    public static String getCurrentProcessName(Context context) {
        if (null == context) {
            // Null also comes back when the service or its list is missing, when no pid matches,
            // or when the lookup throws, because processName stays null in each of those cases.
            return null;
        }
        String processName = null;
        ActivityManager manager
                = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        try {
            if (manager != null) {
                List<ActivityManager.RunningAppProcessInfo> processes;
                if ((processes = manager.getRunningAppProcesses()) != null) {
                    for (ActivityManager.RunningAppProcessInfo process : processes) {
                        if (process.pid == android.os.Process.myPid()) {
                            processName = process.processName;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return processName;
    }
}
