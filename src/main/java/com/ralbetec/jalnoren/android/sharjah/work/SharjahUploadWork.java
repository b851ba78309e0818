/*
 * Runs a WorkManager job that does the same strategy dispatch as the upload service, driven by the
 * input keys dataAction and dataType. Before dispatching, it starts the SDK if needed. It skips
 * the first run after the SDK flags its work manager as freshly initialised, and it skips when the
 * database holds no rows. Apart from missing input data, every path reports success, so
 * WorkManager is never asked to retry from here.
 */
package com.ralbetec.jalnoren.android.sharjah.work;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;
import com.ralbetec.jalnoren.android.sharjah.db.DatabaseHelper;
import com.ralbetec.jalnoren.android.sharjah.strategy.ActiveUploadStrategy;
import com.ralbetec.jalnoren.android.sharjah.strategy.IBaseStrategy;

/**
 * @Desc: 上传数据的work
 */
public class SharjahUploadWork extends Worker {

    public SharjahUploadWork(@NonNull Context context,
                             @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    @NonNull
    @Override
    public Result doWork() {
        if (null == getInputData()) {
            return Result.failure();
        }
        if (getInputData().getString("dataAction").equalsIgnoreCase("upload_user_active_data")) {

            //检查sdk
            if (!SharjahSDK.getInstance().isStartup()) {
                if (SharjahSDK.getInstance().isDebug()) {
                    Log.e("sharjah", "sdk 未初始化");
                }
                SharjahSDK.getInstance().initSimpleFunction(getApplicationContext());
            }
            // The first run after the flag is set clears it and returns success without uploading.
            // This makes a one-shot skip each time the flag is set, and only later runs send data.
            if (SharjahSDK.getInstance().isFirstInitWorkManager()) {
                SharjahSDK.getInstance().setFirstInitWorkManager(false);
                return Result.success();
            }
            long count = DatabaseHelper.getInstance().getDataCount();
            if (count <= 0) {
                if (SharjahSDK.getInstance().isDebug()) {
                    Log.e("sharjah", "job db已经没有数据需要上传了");
                }
                return Result.success();
            }

            //获取类型
            int dataType = getInputData().getInt("dataType", 4);
            if (SharjahSDK.getInstance().isDebug()) {
                Log.e("sharjah", "upload service mode :" + dataType);
            }

            // Type 3 reaches only the first ActiveUploadStrategy, and then the loop ends. Any
            // other type, including the default 4, reaches every strategy.
            for (IBaseStrategy strategy : SharjahSDK.getInstance().getStrategyList()) {
                if (dataType == 3) {
                    //只有APP主动上报时，才执行主动上报，其他方法直接丢弃
                    if (strategy instanceof ActiveUploadStrategy) {
                        strategy.uploadRecodeInfo(dataType);
                        break;
                    }
                } else {
                    if (dataType == 4) {
                        strategy.uploadRecodeInfo(dataType);
                    } else {
                        //其他方式直接上报
                        strategy.uploadRecodeInfo(dataType);
                    }
                }
            }
        }
        // Also reached when dataAction differs, which counts as success with no work done.
        return Result.success();
    }
}
