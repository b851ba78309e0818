/*
 * Keeps one push-click payload and submits it through the request service. A shared flag under TAG
 * acts as a lock, so only one submission is in flight at a time. recordPushClick stores the
 * payload and sends it only when device init info is already present; otherwise the payload waits
 * until retryPendingUpload is called. Any response or error releases the lock. Only a successful
 * response empties the stored payload, so a failed send can be retried.
 */
package app.analytics;

import android.text.TextUtils;

import app.log2.Logger;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.sharjah.bean.PushClickEntry;
import com.ralbetec.android.analysis.sharjah.util.FlagStore;
import com.ralbetec.jalnoren.network.ApiResponse;

import request.PushClickRequestService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import schedulers.UploadSchedulers;

public class PushClickPresenter {
    private static final String TAG = "k3.a";
    private PushClickRequestService presenter = new PushClickRequestService();
    /**
     * Last payload accepted by recordPushClick. It is set to "" rather than null after success, so
     * the isEmpty check in retryPendingUpload skips it.
     */
    private String pendingPayload;

    /**
     * 记录点击PUSH数据，设备初始化完成后立即提交；同一时间只允许一次提交
     */
    public void recordPushClick(String pushPayload) {
        if (TextUtils.isEmpty(pushPayload)) {
            return;
        }
        // While the lock is held, the new payload is dropped, not queued, and the stored payload
        // is left unchanged.
        if (FlagStore.getInstance().getFlag(PushClickPresenter.TAG)) {
            return;
        }
        // When device info is missing, the lock stays set with no request running, so later clicks
        // are ignored until retryPendingUpload sends and gets an answer.
        FlagStore.getInstance().putFlag(PushClickPresenter.TAG, true);
        this.pendingPayload = pushPayload;
        if (!TextUtils.isEmpty(SharjahAssistHelper.getDeviceInitInfo())) {
            uploadPushClick(pushPayload);
        }
    }

    /**
     * 重新提交尚未提交成功的点击PUSH数据
     */
    public void retryPendingUpload() {
        // Neither the lock nor device init info is checked here, so this can start a second
        // request alongside one already in flight.
        if (TextUtils.isEmpty(this.pendingPayload)) {
            return;
        }
        uploadPushClick(this.pendingPayload);
    }

    private void uploadPushClick(String pushPayload) {
        presenter.submitPushClick(pushPayload).
                subscribeOn(UploadSchedulers.immediate()).
                observeOn(UploadSchedulers.immediate()).
                subscribe(new Observer<ApiResponse<PushClickEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<PushClickEntry> responseClass) {
                        // Released on every response, successful or not. An unsuccessful response
                        // keeps pendingPayload for the next retry.
                        FlagStore.getInstance().putFlag(TAG, false);
                        if (responseClass.isSuccess()) {
                            Logger.logTrace("bb_sharjah", "PushCLickPresenterImpl\u6570\u636e\u63d0\u4ea4\u5b8c\u6210");
                            clearPendingPayload();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FlagStore.getInstance().putFlag(TAG, false);
                        Logger.logTrace("bb_sharjah", "PushCLickPresenterImpl\u6570\u636eonError" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    private void clearPendingPayload() {
        this.pendingPayload = "";
    }
}
