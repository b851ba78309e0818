package app.router;

import android.content.Intent;

/**
 * Receives a result code together with the Intent data returned with it.
 */
public interface IntentResultCallback {
    void onResult(int resultCode, Intent data);
}
