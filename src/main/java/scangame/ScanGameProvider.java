/*
 * Callers start a scan with startScan and pass their screen's activity result on through
 * onActivityResult.
 */
package scangame;

import android.app.Activity;
import android.content.Intent;

/**
 * The "ScanGame" module that scans a game code for the developer screen, cached in ItemCache by
 * the program that loads it.
 */
public interface ScanGameProvider {

    void startScan(Activity activity, ScanGameCallback callback);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ScanGameCallback callback);
}
