package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' result of one permission request (the library is not served): the
 * permission's name, whether it was granted, and whether the app should explain it before asking
 * again.
 */
public class Permission {
    public final String name;
    public final boolean granted;
    /**
     * The library's Permission names this field shouldShowRequestPermissionRationale.
     */
    public final boolean shouldShowRationale;

    public Permission(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
