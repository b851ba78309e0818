/*
 * Listens for connectivity broadcasts and forwards them to a connect state listener. It also
 * samples total received bytes to report download speed through IVideoPlayCallback.
 * initNetSpeedMonitor must run first: it stores the context and callback and registers the
 * receiver. startNetSpeedMonitor and stopNetSpeedMonitor toggle one sampling run guarded by
 * mMonitoring. releaseNetSpeedMonitor stops that run, drops the callback and unregisters the
 * receiver.
 */
package com.ralbetec.jalnoren.android.videocore.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.TrafficStats;

import com.ralbetec.jalnoren.android.videocore.VideoLog;
import com.ralbetec.jalnoren.android.videocore.interfaces.IConnectStateListener;
import com.ralbetec.jalnoren.android.videocore.interfaces.INetControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoPlayCallback;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * 网络连接状态变化监听and网速计算
 */

public class NetControlImpl extends BroadcastReceiver implements INetControl {
    private static final String TAG = "NetControlImpl";

    private Context mContext;
    private IConnectStateListener mConnectStateListener;
    private IVideoPlayCallback mVideoPlayCallback;

    private Disposable mDisposable;
    private boolean mMonitoring = false;//是否已经开启检测
    /**
     * Carries over between sampling runs; each run's first sample measures against it.
     */
    private long mLastRxBytes = 0L;//上次统计的接收字节数

    @Override
    public void setOnConnectStateChangedListener(IConnectStateListener connectStateListener) {
        mConnectStateListener = connectStateListener;
    }

    @Override
    public void initNetSpeedMonitor(Context context, IVideoPlayCallback videoPlayCallback) {
        mContext = context;
        mVideoPlayCallback = videoPlayCallback;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        mContext.registerReceiver(this, intentFilter);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Every connectivity broadcast is forwarded without looking at the intent's contents.
        if (mConnectStateListener != null) {
            mConnectStateListener.onConnectStateChanged();
        }
    }

    @Override
    public void startNetSpeedMonitor() {
        VideoLog.log(TAG, "----startNetSpeedMonitor " + mMonitoring);
        // A start call made while a run is active returns early, so at most one sampling stream is
        // started at a time.
        if (mMonitoring) {
            return;
        }
        mMonitoring = true;

        // Emits ten ticks, the first at once and then one every 500 ms, produced on the
        // computation scheduler.
        Observable.intervalRange(0, 10, 0, 500, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Double>() {
                    @Override
                    public Double apply(Long aLong) throws Exception {
                        // The first tick compares against 0 or a previous run's count, so skip(1)
                        // drops that reading, which leaves nine speed values per run.
                        long rxBytes = TrafficStats.getTotalRxBytes();
                        // KiB received since the previous tick; for example, 512000 new bytes
                        // gives 500.0.
                        double speed = (rxBytes - mLastRxBytes) / (1024.0);
                        mLastRxBytes = rxBytes;
                        VideoLog.log(TAG, "网速" + " speed= " + speed);
                        return speed;
                    }
                })
                .skip(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Double>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        mDisposable = d;
                    }

                    @Override
                    public void onNext(Double speed) {
                        // Delivered on the main thread; with the doubling, a 500.0 KiB interval is
                        // reported as 1000.0 per second.
                        if (mVideoPlayCallback != null) {
                            mVideoPlayCallback.onSpeedMonitor(speed * 2);//采样间隔500ms，换算为每秒
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        VideoLog.log(TAG, "onError " + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        //Nothing To Do
                    }
                });

    }

    @Override
    public void stopNetSpeedMonitor() {
        VideoLog.log(TAG, "stopNetSpeedMonitor " + mMonitoring);
        if (!mMonitoring) {
            return;
        }
        // mDisposable is set in onSubscribe, so it can be null only if no stream has subscribed
        // yet.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mMonitoring = false;
    }

    @Override
    public void releaseNetSpeedMonitor() {
        VideoLog.log(TAG, "releaseNetSpeedMonitor ");
        stopNetSpeedMonitor();
        mVideoPlayCallback = null;
        // Android throws when unregistering a receiver that is not registered, for example on a
        // second release; that exception is caught and printed.
        try {
            mContext.unregisterReceiver(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
