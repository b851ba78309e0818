/*
 * Presenter base that observes a LifecycleOwner and, on the owner's destroy event, unregisters
 * itself so that lifecycle stops calling it.
 */
package com.ralbetec.android.account.base.mvp;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base of the account presenters: observes its owner's lifecycle and stops observing when the
 * owner is destroyed.
 */
public class BasePresenter implements DefaultLifecycleObserver {

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
    }
}
