/*
 * Implements the page-state provider by swapping loading, empty and error views into a
 * CommonState. Each show method first registers a callback together with a Transport whose order
 * step edits the inflated view. It then calls showCallback with the same callback class so that
 * view becomes visible. The error path also wires up a retry button, key handling and a message
 * chosen from the error code, and the handler reports ER_GE as its mode.
 */
package com.ralbetec.jalnoren.base.state;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.mvp.pageload.state.loadsir.core.Transport;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.BaseApplication;

import app.utils.KeyEventUtils;
import app.pagestate.AppMode;
import app.pagestate.PageStateProvider;
import app.pagestate.RetryCallback;

public class PageStateHandler implements PageStateProvider {
    @Override
    public void showError(CommonState stateService, final String errorCode, final RetryCallback retryCallback) {
        // Without a retry callback the refresh button would have nothing to call, so nothing is
        // shown at all.
        if (stateService == null || retryCallback == null) {
            return;
        }
        // The error code does two jobs: it is the key for the message and, in isVideoListPage, it
        // is compared against page class names.
        stateService.setupCallback(new ErrorCallback(errorCode), new Transport() {
            @Override
            public void order(Context context, View view) {
                // INVISIBLE keeps this view's layout space, so the refresh button does not shift
                // position.
                view.findViewById(R.id.common_tv_error_qa).setVisibility(View.INVISIBLE);
                View btnRefresh = view.findViewById(R.id.common_tv_error_refresh);
                btnRefresh.setVisibility(View.VISIBLE);
                btnRefresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        retryCallback.retry();
                    }
                });
                // On the two video list pages, the first key-listener flag is false and focus is
                // not requested. For example, passing the SearchVideoResultFragment class name as
                // errorCode gives isPost true, so requestFocus is skipped.
                final boolean isPost = isVideoListPage(errorCode);
                KeyEventUtils.bindKeyListener(btnRefresh,
                        !isPost, true, true, true);
                if (!isPost) {
                    btnRefresh.requestFocus();
                }

                String tipText = resolveErrorMessage(errorCode);
                // An empty message keeps the layout's default text. Codes that match no case also
                // resolve to an empty string.
                if (!TextUtils.isEmpty(tipText)) {
                    //有特殊错误文案
                    ((TextView) view.findViewById(R.id.common_tv_no_net)).setText(tipText);
                }
            }
        });
        stateService.showCallback(ErrorCallback.class);
    }

    @Override
    public void showEmptyDefault(CommonState stateService, String tips, boolean animate) {
        // Passes animate into showEmptyMessage's showBtn parameter, with a page tip type of 0.
        showEmptyMessage(stateService, tips, animate, 0);
    }

    @Override
    public void showEmptyWithImage(CommonState stateService, final int drawableRes, final String tips) {
        if (stateService == null) {
            return;
        }
        stateService.setupCallback(new EmptyCallback(), new Transport() {
            @Override
            public void order(Context context, View view) {
                ((ImageView)view.findViewById(R.id.common_iv_empty_default)).setImageResource(drawableRes);
                if (tips != null) {
                    TextView describe = view.findViewById(R.id.common_tv_empty_describe);
                    describe.setText(tips);
                }
            }
        });
        stateService.showCallback(EmptyCallback.class);
    }

    //无数据空显示
    @Override
    public void showEmptyMessage(CommonState stateService, final String tips, boolean showBtn, int pageTipType) {
        if (stateService == null) {
            return;
        }
        stateService.setupCallback(new EmptyCallback(), new Transport() {
            @Override
            public void order(Context context, View view) {
                if (tips != null) {
                    TextView describe = view.findViewById(R.id.common_tv_empty_describe);
                    describe.setText(tips);
                }
            }
        });
        stateService.showCallback(EmptyCallback.class);
    }

    @Override
    public void showLoading(CommonState stateService) {
        if (stateService == null) {
            return;
        }
        stateService.setupCallback(new LoadingCallback(), new Transport() {
            @Override
            public void order(Context context, View view) {
                // Hides the tips text so only the loading image is visible.
                view.findViewById(R.id.common_tv_tips).setVisibility(View.GONE);
            }
        });
        stateService.showCallback(LoadingCallback.class);
    }

    @Override
    public AppMode getCallbackType() {
        return AppMode.ER_GE;
    }

    /**
     * Compares against two fully qualified fragment class names. A null value or any other string
     * returns false.
     */
    private boolean isVideoListPage(String className) {
        if (className == null) {
            return false;
        }
        return className.equals("com.ralbetec.jalnoren.recommend.column.VideoColumnFragment")
                || className.equals("com.ralbetec.jalnoren.ott.search.result.SearchVideoResultFragment");
    }

    /**
     * Maps a code to a string resource and checks connectivity for some codes. For example, "1001"
     * with a connection gives the weak-network text and without one gives the no-network text.
     * "1004" with a connection gives the server-error text. All strings are read through
     * BaseApplication's context rather than the view's.
     */
    private String resolveErrorMessage(String errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            return "";
        }
        String errorMsg = "";
        switch (errorCode) {
            case "1000":
            case "1001":
                if (NetworkUtils.isConnected(BaseApplication.getContext())) {
                    errorMsg = BaseApplication.getContext().getString(R.string.common_week_net_exception);
                } else {
                    errorMsg = BaseApplication.getContext().getString(R.string.common_net_exception);
                }
                break;
            case "1002": // empty data
                errorMsg = BaseApplication.getContext().getString(R.string.common_data_empty_exception);
                break;
            case "1003": //service exception
                errorMsg = BaseApplication.getContext().getString(R.string.common_server_exception);
                break;
            case "1004":
                if (NetworkUtils.isConnected(BaseApplication.getContext())) {
                    errorMsg = BaseApplication.getContext().getString(R.string.common_server_exception);
                } else {
                    errorMsg = BaseApplication.getContext().getString(R.string.common_net_exception);
                }
                break;
            // This case is matched by the unreleased-video text constant rather than by a numeric
            // code.
            case ErrorCallback.UNRELEASE_ERROR:
                errorMsg = BaseApplication.getContext().getString(R.string.video_unrelease_on_server);
                break;
        }
        return errorMsg;
    }
}
