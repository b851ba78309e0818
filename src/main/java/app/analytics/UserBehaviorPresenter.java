/*
 * Uploads user behavior events, either one at a time as they happen or in batches read from the
 * local database. startUpload takes the batch lock, a flag under TAG. It then loads stored
 * entries, optionally removes those outside the time window, sorts the rest by creation date and
 * submits chunks of the configured size without waiting between them. pendingBatches counts the
 * chunks still outstanding, and finishUpload releases the lock and notifies the callback.
 * recordBehavior sends single events through a separate uploader guarded by the
 * "Immediately_upload" flag, and stores the events in the database when sending is not possible or
 * fails. Stored entries are deleted only after a successful chunk response.
 */
package app.analytics;

import android.text.TextUtils;

import app.log2.Logger;

import com.ralbetec.android.analysis.helper.SharjahAssistHelper;
import com.ralbetec.android.analysis.sharjah.BBSharjahAnalysis;
import com.ralbetec.android.analysis.sharjah.bean.UserBehaviorEntry;
import com.ralbetec.android.analysis.sharjah.db.SharjahDBManager;
import com.ralbetec.android.analysis.sharjah.util.DbRowsCountChecker;
import com.ralbetec.android.analysis.sharjah.util.FlagStore;
import com.ralbetec.android.db.interfaces.QueryResultListener;
import com.ralbetec.android.util.GsonUtils;
import com.ralbetec.jalnoren.network.ApiResponse;

import request.UserBehaviorRequestService;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import callback.UploadStatusCallback;

import schedulers.UploadSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class UserBehaviorPresenter {
    /**
     * Two service instances keep chunked database uploads and single-event sends on separate
     * request objects and schedulers.
     */
    private UserBehaviorRequestService batchUploader = new UserBehaviorRequestService();
    private UserBehaviorRequestService immediateUploader = new UserBehaviorRequestService();
    /**
     * Number of startUpload calls still allowed to be rejected while the lock is held. For
     * example, three calls during a stuck upload take it 3, 2, 1, 0, and the third call
     * force-releases the lock and resets the count to 3.
     */
    private int retryCount = 3;
    private static final String TAG = "k3.b";
    /**
     * Starts each batch run at 1 as a guard held by the splitting loop, gains one per submitted
     * chunk, and loses one per chunk response; reaching zero ends the run.
     */
    private final AtomicInteger pendingBatches = new AtomicInteger(0);
    /**
     * May stay null; every use checks for null first.
     */
    private UploadStatusCallback statusCallback;

    public void setStatusCallback(UploadStatusCallback statusCallback) {
        this.statusCallback = statusCallback;
    }

    /**
     * 开始上报本地存储数据；上报进行中时再次调用会被拒绝，累计拒绝3次后主动释放锁
     */
    public void startUpload(boolean checkExpire) {
        if (!FlagStore.getInstance().getFlag(UserBehaviorPresenter.TAG)) {
            FlagStore.getInstance().putFlag(UserBehaviorPresenter.TAG, true);
            // Without device init info, the lock is released at once and the callback fires
            // without anything being sent.
            if (TextUtils.isEmpty(SharjahAssistHelper.getDeviceInitInfo())) {
                finishUpload();
            } else {
                loadStoredBehaviors(checkExpire);
            }
        } else {
            // The count is reset only when it reaches zero, not when the lock is taken, so
            // rejections add up across separate locked periods.
            --this.retryCount;
            if (this.retryCount <= 0) {
                Logger.logDebug("bb_sharjah", "\u591a\u6b21\u8bf7\u6c42\u88ab\u62d2\u7edd\uff0c\u7f51\u7edc\u5835\u585e\u6216\u8005\u88ab\u9501\u5b9a\u4e86\uff0c\u4e3b\u52a8\u91ca\u653e\u9501");
                finishUpload();
                this.retryCount = 3;
            }
        }
    }

    /**
     * 上报单条用户行为事件，无法立即上报时存入数据库
     */
    public void recordBehavior(UserBehaviorEntry entry) {
        if (entry == null) {
            return;
        }
        // Wrapped in a one-element list because both the uploader and the database insert take
        // lists.
        List<UserBehaviorEntry> operationBehaviorList = new ArrayList<>();
        operationBehaviorList.add(entry);

        //判断是否开启立即上报开关
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isForeImmediately()) {
            // In this mode the "Immediately_upload" flag is not checked, so several single-event
            // sends can overlap.
            if (TextUtils.isEmpty(SharjahAssistHelper.getDeviceInitInfo())) {
                SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(operationBehaviorList);
            } else {
                uploadImmediately(operationBehaviorList);
            }
        } else {
            // Otherwise only one immediate send runs at a time. Events arriving while it is in
            // flight go to the database and wait for the next batch upload.
            if (!FlagStore.getInstance().getFlag("Immediately_upload")) {
                FlagStore.getInstance().putFlag("Immediately_upload", true);
                if (TextUtils.isEmpty(SharjahAssistHelper.getDeviceInitInfo())) {
                    // Released right away because no request is started on this path.
                    FlagStore.getInstance().putFlag("Immediately_upload", false);
                    SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(operationBehaviorList);
                } else {
                    uploadImmediately(operationBehaviorList);
                }
            } else {
                SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(operationBehaviorList);
            }
        }
    }

    /**
     * 读取本地存储数据，再进行分块上报
     *
     * @param checkExpire 为true时只上报时间窗口内的数据，窗口外的数据从数据库删除
     */
    private void loadStoredBehaviors(boolean checkExpire) {
        // When checkExpire is set and checkAndTrimDbRows returns true, the run ends here without
        // querying or sending anything.
        if (checkExpire && DbRowsCountChecker.getInstance().checkAndTrimDbRows()) {
            Logger.logDebug("bb_sharjah", "24\u5c0f\u65f6\u5185\u6709\u7d2f\u8ba1\u6570\u636e\u8fbe\u5230200\u6761\u5230\u6570\u636e");
            finishUpload();
            return;
        }

        // Results arrive through the listener, and the lock stays held until that callback reaches
        // finishUpload, directly or through uploadBatches.
        SharjahDBManager.getInstance().getUserBehaviorEntryListForSubsection(new QueryResultListener<UserBehaviorEntry>() {
            @Override
            public void onQueryResult(List<UserBehaviorEntry> queryList) {
                if (queryList == null || queryList.isEmpty()) {
                    finishUpload();
                    return;
                }

                if (!queryList.isEmpty()) {
                    CopyOnWriteArrayList<UserBehaviorEntry> chosenList = new CopyOnWriteArrayList<>();
                    if (checkExpire) {
                        // Entries outside the window are neither uploaded nor kept. They are
                        // deleted in the background, and the upload does not wait for the
                        // deletion.
                        List<UserBehaviorEntry> toDelete = new ArrayList<>();
                        for (UserBehaviorEntry entry : queryList) {
                            if (DbRowsCountChecker.getInstance().isWithinWindow(entry.getCreateDate())) {
                                chosenList.add(entry);
                            } else {
                                toDelete.add(entry);
                            }
                        }
                        if (!toDelete.isEmpty()) {
                            SharjahDBManager.getInstance().asynDeleteTransactionForUserBehaviorInfo(toDelete);
                        }
                    } else {
                        chosenList.addAll(queryList);
                    }
                    uploadBatches(chosenList, checkExpire);
                }
            }
        });
    }


    /**
     * 将数据按单次上报上限分块上报
     */
    private void uploadBatches(CopyOnWriteArrayList<UserBehaviorEntry> copyList, boolean checkExpire) {
        // Reached with an empty list when every entry fell outside the window, which releases the
        // lock.
        if (copyList == null || copyList.isEmpty()) {
            finishUpload();
            return;
        }
        if (BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().isDebugMode()) {
            Iterator iterator = copyList.iterator();
            while (iterator.hasNext()) {
                UserBehaviorEntry userBehaviorEntry = (UserBehaviorEntry) iterator.next();
                Logger.logDebug("bb_sharjah", "\u4e0a\u62a5\u4e8b\u4ef6\u6570\u636e \uff1a" + GsonUtils.toJson(userBehaviorEntry));
            }
        }
        // Sorting and slicing work on a plain copy, leaving the passed list unchanged.
        List<UserBehaviorEntry> copy = new ArrayList<>();
        copy.addAll(copyList);
        //按照创建时间升序排序
        sortByCreateDate(copy);
        // Must be greater than zero: with zero the index never advances and the loop does not end.
        int onceUploadNum = BBSharjahAnalysis.getAnalysisModuleConfigBuildBean().getAnalyticeOnceUploadMaxNum();
        // The guard value of 1 keeps early chunk responses from bringing the count to zero while
        // chunks are still being submitted.
        pendingBatches.set(1);
        //按单次上报上限，以实体类为单位进行分割
        for (int i = 0; i < copy.size(); ) {
            List<UserBehaviorEntry> uploadList = new ArrayList<>();
            i = i + onceUploadNum;
            List<UserBehaviorEntry> subList;
            if (i < copy.size()) {
                subList = copy.subList(i - onceUploadNum, i);
            } else {
                subList = copy.subList(i - onceUploadNum, copy.size());
            }
            if (subList != null && !subList.isEmpty()) {
                uploadList.clear();
                uploadList.addAll(subList);
                // Batches are submitted back to back without waiting for each other; the lock is
                // released once the last of them responds or fails.
                pendingBatches.incrementAndGet();
                uploadEntries(uploadList);
            }
        }
        // Drops the guard. If every chunk has already responded, or none was submitted, the run
        // ends here rather than in finishBatch.
        if (pendingBatches.decrementAndGet() <= 0) {
            finishUpload();
        }
    }

    /**
     * Each chunk response calls this once. While others remain, the callback fires per chunk; the
     * last one fires it through finishUpload instead.
     */
    private void finishBatch() {
        if (pendingBatches.decrementAndGet() > 0) {
            if (this.statusCallback != null) {
                statusCallback.onceRequestOverStatusCallBack();
            }
        } else {
            finishUpload();
        }
    }

    private void uploadEntries(List<UserBehaviorEntry> entries) {
        Logger.logDebug("bb_sharjah", "\u6570\u636e\u4e0a\u62a5");
        // The lock is already held by startUpload; setting it again per chunk keeps it set while
        // chunks are being sent.
        FlagStore.getInstance().putFlag(UserBehaviorPresenter.TAG, true);
        batchUploader.submitBehaviors(entries).
                subscribeOn(UploadSchedulers.batch()).
                observeOn(UploadSchedulers.batch()).
                subscribe(new Observer<ApiResponse<UserBehaviorEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiResponse<UserBehaviorEntry> responseClass) {
                        Logger.logDebug("bb_sharjah", "userBehaviorPresenterImpl\u6570\u636e\u63d0\u4ea4\u72b6\u6001\uff1a" + responseClass.isSuccess());
                        // Only a successful chunk is deleted from the database. A failed chunk
                        // stays stored and is picked up by a later startUpload.
                        if (responseClass.isSuccess() && entries != null) {
                            SharjahDBManager.getInstance().deleteTransactionForUserBehaviorInfo(entries);
                        }
                        if (entries != null && !entries.isEmpty()) {
                            // Clears only this chunk's list, which is a fresh copy made in
                            // uploadBatches.
                            entries.clear();
                        }
                        finishBatch();
                    }


                    @Override
                    public void onError(Throwable e) {
                        Logger.logDebug("bb_sharjah", "userBehaviorPresenterImpl\u6570\u636eonError\uff1a" + String.valueOf(e.getMessage()).toLowerCase());
                        // Errors count down too, so a failing chunk still lets the run finish and
                        // release the lock.
                        finishBatch();
                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    /**
     * 立即上报，上报失败时存入数据库
     */
    private void uploadImmediately(List<UserBehaviorEntry> entries) {
        Logger.logDebug("bb_sharjah", "\u7acb\u5373\u6570\u636e\u4e0a\u62a5");
        // Set in both modes and released only when the request responds or errors.
        FlagStore.getInstance().putFlag("Immediately_upload", true);
        immediateUploader.submitBehaviors(entries).
                subscribeOn(UploadSchedulers.immediate()).
                observeOn(UploadSchedulers.immediate()).
                subscribe(new Observer<ApiResponse<UserBehaviorEntry>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiResponse<UserBehaviorEntry> responseClass) {
                        Logger.logDebug("bb_sharjah", "\u7acb\u5373\u4e0a\u62a5\uff0cuserBehaviorPresenterImpl\u6570\u636e\u63d0\u4ea4\u72b6\u6001\uff1a" + responseClass.isSuccess());
                        // An unsuccessful response stores the events in the database, as onError does.
                        FlagStore.getInstance().putFlag("Immediately_upload", false);
                        if (entries != null && !entries.isEmpty()) {
                            if (responseClass.isSuccess()) {
                                // On success the events are simply discarded. They were never
                                // stored on this path.
                                entries.clear();
                            } else {
                                SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(entries);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logDebug("bb_sharjah", "\u7acb\u5373\u4e0a\u62a5\uff0cuserBehaviorPresenterImpl\u6570\u636eonError\uff1a" + String.valueOf(e.getMessage()).toLowerCase());
                        FlagStore.getInstance().putFlag("Immediately_upload", false);
                        if (entries != null && !entries.isEmpty()) {
                            // A network failure stores the events so a later batch upload can
                            // resend them.
                            SharjahDBManager.getInstance().insertTransactionForUserBehaviorInfo(entries);
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }


    /**
     * 排序方式：按事件发生的时间的升序排序，空值排在最后
     */
    private void sortByCreateDate(List<UserBehaviorEntry> list) {
        Collections.sort(list, new Comparator<UserBehaviorEntry>() {
            @Override
            public int compare(UserBehaviorEntry model1, UserBehaviorEntry model2) {
                if (model1 == null && model2 == null) {
                    return 0;
                } else if (model1 == null) {
                    return 1;
                } else if (model2 == null) {
                    return -1;
                }
                // Returns -1, 0 or 1 from the sign of the difference. For example, dates 1000 and
                // 400 give 1, placing the later entry after the earlier one.
                if (model1.getCreateDate() - model2.getCreateDate() > 0) {
                    return 1;
                } else if (model1.getCreateDate() - model2.getCreateDate() < 0) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
    }


    /**
     * Releases the batch lock and reports one finished request. It runs once the last batch
     * responds and on every early exit.
     */
    private void finishUpload() {
        // Also reached through the forced release in startUpload, so the lock can be cleared while
        // chunks are still in flight.
        FlagStore.getInstance().putFlag(UserBehaviorPresenter.TAG, false);
        if (this.statusCallback != null) {
            statusCallback.onceRequestOverStatusCallBack();
        }
    }
}
