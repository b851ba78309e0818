/*
 * Declares one hook, order, which receives a context and a state's view to change in place.
 */
package com.ralbetec.android.mvp.pageload.state.loadsir.core;

import android.content.Context;
import android.view.View;

/**
 * Adjusts a state's view (texts, buttons) each time that state is shown.
 */
public interface Transport {
    void order(Context context, View view);
}
