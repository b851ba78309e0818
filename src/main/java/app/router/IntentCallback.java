package app.router;

import android.content.Intent;

/**
 * Deprecated form that receives only the Intent data, without any result code.
 */
@Deprecated
public interface IntentCallback {
    void onResult(Intent data);
}
