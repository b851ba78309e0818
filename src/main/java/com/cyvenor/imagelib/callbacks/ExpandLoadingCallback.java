/*
 * Subclasses implement onSuccess(e); the inherited no-argument onSuccess is overridden to do
 * nothing.
 */
package com.cyvenor.imagelib.callbacks;

import com.facebook.imagepipeline.h.e;

public abstract class ExpandLoadingCallback implements LoadingCallback {
    public abstract void onSuccess(e ref);

    @Override
    public void onSuccess() {

    }
}
