/*
 * Relays one activity result to a callback that receives only the returned intent, and only when
 * the request code matches the one set beforehand; the fragment then removes itself.
 */
package com.ralbetec.jalnoren.core.service.util.navigation;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.router.IntentCallback;

public class NavigationResultUtil$EmptyFragment extends Fragment {
  private int requestCode = -1;
  private IntentCallback resultCallback = null;

  public void setRequestCode(int requestCode) {
    this.requestCode = requestCode;
  }

  public void setResultCallback(IntentCallback resultCallback) {
    this.resultCallback = resultCallback;
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (this.requestCode == requestCode) {
      if (resultCallback != null) {
        resultCallback.onResult(data);
      }
    }
    // Removal runs whether or not the code matched, so any delivered result ends this fragment.
    FragmentActivity activity = getActivity();
    if (activity != null) {
      activity.getSupportFragmentManager()
          .beginTransaction()
          .remove(this)
          .commitAllowingStateLoss();
    }
  }
}
