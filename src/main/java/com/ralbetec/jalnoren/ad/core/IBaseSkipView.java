/*
 * The host supplies the skip view and its layout params for a given parent. The SDK then calls
 * handleCountdown with a count of seconds.
 */
package com.ralbetec.jalnoren.ad.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

/**
 * A skip button with a countdown that the host can put on a splash ad.
 */
public interface IBaseSkipView {
    View getSkipViewLayout(@NonNull Context context);

    ViewGroup.LayoutParams getLayoutParams(ViewGroup parentView);

    void handleCountdown(int second);
}
