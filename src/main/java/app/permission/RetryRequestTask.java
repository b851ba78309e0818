/*
 * Starts the system permission request for the activity and permissions held by a ShowTipsTask,
 * using request code 65500, the code onRequestPermissionsResult matches, and then logs the shown
 * event. If starting the request throws, the pending callback gets onRejected and is cleared so no
 * later result reaches it.
 */
package app.permission;

import androidx.core.app.ActivityCompat;

class RetryRequestTask implements Runnable {

    final ShowTipsTask showTipsTask;

    RetryRequestTask(ShowTipsTask showTipsTask) {
        this.showTipsTask = showTipsTask;
    }

    @Override
    public void run() {
        try {
            ActivityCompat.requestPermissions(showTipsTask.activity, showTipsTask.permissions, 65500);
            showTipsTask.permissionHelper.reportClick("出现");
        } catch (Exception e) {
            e.printStackTrace();
            showTipsTask.permissionHelper.setShowing(false);
            if (showTipsTask.permissionHelper.callback != null) {
                showTipsTask.permissionHelper.callback.onRejected(showTipsTask.permissions);
            }
            showTipsTask.permissionHelper.callback = null;
        }
    }

}
