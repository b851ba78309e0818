package pagestate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.android.mvp.library.R;
import com.ralbetec.android.mvp.pageload.state.CommonState;
import com.ralbetec.android.mvp.pageload.state.loadsir.callback.Callback;
import com.ralbetec.android.mvp.pageload.state.loadsir.core.Transport;

/**
 * Switches a page's state layer between loading, error and empty views. An empty message keeps the
 * layout's own text; the error view's retry button hands the click to the page's RetryCallback.
 */
public class ModeManager {

    private static final ModeManager INSTANCE = new ModeManager();

    private ModeManager() {
    }

    public static ModeManager getInstance() {
        return INSTANCE;
    }

    public void showLoading(CommonState state) {
        if (state == null) {
            return;
        }
        state.showLoadingView();
    }

    public void showError(CommonState state, final String msg, final RetryCallback retryCallback) {
        if (state == null) {
            return;
        }
        state.setupCallback(new ErrorCallback(), new Transport() {
            @Override
            public void order(Context context, View view) {
                setText(view.findViewById(R.id.common_tv_no_net), msg);
                View retry = view.findViewById(R.id.common_tv_error_refresh);
                if (retry != null) {
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (retryCallback != null) {
                                retryCallback.onRetry();
                            }
                        }
                    });
                    retry.requestFocus();
                }
            }
        });
        state.showCallback(ErrorCallback.class);
    }

    /**
     * The empty view with the given image (0 keeps the default one) and text.
     */
    public void showEmpty(CommonState state, final int resId, final String emptyText) {
        showEmptyState(state, resId, emptyText, true);
    }

    /**
     * The empty view with its default image; isTextVisible false hides the text line.
     */
    public void showEmptyDefault(CommonState state, String emptyText, boolean isTextVisible) {
        showEmptyState(state, 0, emptyText, isTextVisible);
    }

    private void showEmptyState(CommonState state, final int resId, final String emptyText, final boolean isTextVisible) {
        if (state == null) {
            return;
        }
        state.setupCallback(new EmptyCallback(), new Transport() {
            @Override
            public void order(Context context, View view) {
                ImageView image = view.findViewById(R.id.common_iv_empty_default);
                if (image != null && resId != 0) {
                    image.setImageResource(resId);
                }
                View text = view.findViewById(R.id.common_tv_empty_describe);
                setText(text, emptyText);
                if (text != null) {
                    text.setVisibility(isTextVisible ? View.VISIBLE : View.GONE);
                }
            }
        });
        state.showCallback(EmptyCallback.class);
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView && !TextUtils.isEmpty(text)) {
            ((TextView) view).setText(text);
        }
    }

    static class ErrorCallback extends Callback {
        @Override
        protected int onCreateView() {
            return R.layout.common_error_view;
        }
    }

    static class EmptyCallback extends Callback {
        @Override
        protected int onCreateView() {
            return R.layout.common_empty_view;
        }
    }
}
