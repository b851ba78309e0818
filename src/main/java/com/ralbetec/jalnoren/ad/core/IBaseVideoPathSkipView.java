/*
 * Extends the skip view with its inner views, returned as a list so the SDK can hide and reveal
 * several at once.
 */
package com.ralbetec.jalnoren.ad.core;

import android.view.View;

import java.util.List;

/**
 * The skip layout of a video-patch ad: a skip view with a countdown whose skip views the SDK
 * hides and reveals.
 */
public interface IBaseVideoPathSkipView extends IBaseSkipView {
    List<View> getSkipView();
}
