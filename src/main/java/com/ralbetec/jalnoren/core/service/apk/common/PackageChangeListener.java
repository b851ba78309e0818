/*
 * Callback contract for app install and removal events. An install supplies both the label and the
 * package name, while a removal supplies only the package name.
 */
package com.ralbetec.jalnoren.core.service.apk.common;

/**
 * Told by PackageChangeReceiver when an app is installed or removed.
 */
public interface PackageChangeListener {

    /** label is the installed app's name as the system shows it. */
    void onPackageInstalled(String label, String packageName);

    void onPackageRemoved(String packageName);
}
