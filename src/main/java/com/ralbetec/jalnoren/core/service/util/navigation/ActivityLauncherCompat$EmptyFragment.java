/*
 * Relays one activity result to a callback. A caller first sets the request code and callback.
 * When onActivityResult arrives, the callback gets the result code and intent only if the request
 * code matches. The fragment then removes itself from its activity.
 */
package com.ralbetec.jalnoren.core.service.util.navigation;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.router.IntentResultCallback;

public class ActivityLauncherCompat$EmptyFragment extends Fragment {
    private int requestCode = -1;
    private IntentResultCallback resultCallback = null;

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setResultCallback(IntentResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (this.requestCode == requestCode) {
            IntentResultCallback intentResultCallback = this.resultCallback;
            if (intentResultCallback != null) {
                intentResultCallback.onResult(resultCode, intent);
            }
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // Removal runs whether or not the code matched, so any result ends this fragment. The
            // state-loss commit lets it proceed even after the host has saved its state.
            activity.getSupportFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
