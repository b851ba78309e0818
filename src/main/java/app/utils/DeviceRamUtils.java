/*
 * Configures the residue-memory helper at startup. It resets the memory size to -1, lets a
 * developer-mode value override it, and logs the result. It then installs a key handler in which
 * releasing Back closes every activity and kills the app's processes, while D-pad presses are
 * absorbed with a bounce or shake.
 */
package app.utils;

import android.view.KeyEvent;
import android.view.View;

import com.ralbetec.android.develop.BBDeveloper;
import com.ralbetec.android.develop.bean.DeveloperBean;
import com.ralbetec.android.util.ActivityTaskUtils;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.IResidueMemoryAction;
import com.ralbetec.android.util.ResidueMemoryUtils;
import com.ralbetec.android.util.Utils;

import app.log2.Logger;

public class DeviceRamUtils {

    public static final void initResidueMemory() {
        // -1 stays in place whenever developer mode is off or the developer value is negative.
        ResidueMemoryUtils.getInstance().setMemorySize(-1);
        DeveloperBean developerBean = BBDeveloper.getInstance().getDeveloperBean();
        if (developerBean != null && developerBean.isDeveloper()) {
            final long memorySize = BBDeveloper.getInstance().getDevelopValue("memory_size");
            if (memorySize >= 0) {
                ResidueMemoryUtils.getInstance().setMemorySize(memorySize);
            }
        }
        Logger.logVerbose("DeviceRamUtils->initResidueMemory>>> : " + ResidueMemoryUtils.getInstance().getMemorySize() + ",设备可用内存：" + ResidueMemoryUtils.getSDAvailSize());
        ResidueMemoryUtils.getInstance().setResidueMemoryAction(new IResidueMemoryAction() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event)
            {
                // Only the key release exits; the Back press itself falls through to the
                // direction-key check, which returns false for it.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    ActivityTaskUtils.getDefault().finishAllActivity();
                    // Killing the processes is deferred 500 ms on the UI thread, after
                    // finishAllActivity has already been called.
                    Utils.runOnUiThreadDelayed(new Runnable() {
                        @Override
                        public void run()
                        {
                            AppUtils.killAllProcess(view.getContext());
                        }
                    }, 500);
                    return true;
                }
                // D-pad presses in all four directions are consumed, so focus cannot leave the
                // view; other keys return false.
                return KeyEventUtils.handleDirectionKey(event, view,true,true,true,true);
            }

            @Override
            public boolean canClickBackToExit() {
                return true;
            }

        });
    }
}
