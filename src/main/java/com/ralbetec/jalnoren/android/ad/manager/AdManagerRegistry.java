/*
 * Keeps at most one ad manager per place ID, plus the in-flight config requests. Replacing or
 * removing a manager always releases the old one, and release cancels the requests before it
 * releases every manager.
 */
package com.ralbetec.jalnoren.android.ad.manager;

import android.util.SparseArray;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * 广告管理：按广告位 ID 持有广告管理类（每个位置至多一个），并持有进行中的配置请求
 */
public class AdManagerRegistry {
    private final SparseArray<AdManagerInterface> adManagers = new SparseArray<>();
    private CompositeDisposable disposables = new CompositeDisposable();

    public void putAdManagerInterface(int placeId, AdManagerInterface adManagerInterface) {
        // Releases any manager already at this place first, so a replaced manager never stays live
        // without being released.
        removeAdManagerInterface(placeId);
        adManagers.put(placeId, adManagerInterface);
    }

    /**
     * 释放并移除该位置的广告
     */
    public void removeAdManagerInterface(int placeId) {
        AdManagerInterface adManagerInterface = adManagers.get(placeId);
        if (adManagerInterface != null) {
            adManagers.remove(placeId);
            adManagerInterface.release();
        }
    }

    public void addDisposable(Disposable disposable) {
        // A disposed CompositeDisposable disposes anything added to it at once, so a fresh one is
        // made after dispose() to let new requests run.
        if (disposables.isDisposed()) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    /**
     * 取消进行中的请求
     */
    public void dispose() {
        disposables.dispose();
    }

    /**
     * 取消请求并释放所有广告
     */
    public void release() {
        dispose();
        // Walking backwards keeps the indices of entries not yet visited valid while removeAt
        // shrinks the array.
        for (int i = adManagers.size() - 1; i >= 0; i--) {
            AdManagerInterface adManagerInterface = adManagers.valueAt(i);
            adManagers.removeAt(i);
            adManagerInterface.release();
        }
    }
}
