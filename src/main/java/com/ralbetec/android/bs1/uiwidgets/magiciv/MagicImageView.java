/*
 * Displays SVGA animations, decoded from a web URL or an asset path, in an image view that can
 * resize itself to a size given in the URL and restore its layout size later. A public load call
 * stamps the URL into a view tag and hands decoding to the SVGA parser. A weakly held completion
 * callback shows and starts the result only if the tag still holds that URL, so a reused view
 * ignores stale loads. For web URLs a query such as size=300x200 is applied to the layout params
 * on a posted task, and the original params are kept in view tags so a failed load can restore
 * them. A nested helper installs the platform HTTP response cache.
 */
package com.ralbetec.android.bs1.uiwidgets.magiciv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.HttpResponseCache;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.bs1.uiwidgets.magicimgview.R;

import callback.LoadListener;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import httpcache.HttpCacheSwitch;

public class MagicImageView extends SVGAImageView {
    private static final String TAG = MagicImageView.class.getSimpleName();

    private boolean inRecyclerView = false;
    private int placeholderResId = 0;
    private int errorPlaceholderResId = 0;
    private boolean useSelectableEffect = false;
    private boolean initialFlag = true;
    /**
     * Passes the inverse of the flag to the library's clear-after-stop and clear-after-detach
     * settings, so in a recycler view neither clearing happens; onAttachedToWindow then restarts
     * playback.
     */
    public void setUsedInRecyclerView(boolean usedInRecyclerView){
        this.inRecyclerView = usedInRecyclerView;
        this.setClearsAfterStop(!this.inRecyclerView);
        this.setClearsAfterDetached(!this.inRecyclerView);
    }
    public MagicImageView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs,
                          int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Each field changes only when its attribute is present, so the field defaults stand
     * otherwise; with null attrs from the one-argument constructor no attribute has a value.
     */
    private void init(@Nullable AttributeSet attrs) {
        TypedArray ta = getContext().obtainStyledAttributes(attrs,
                R.styleable.MagicImageView);
        if (ta.hasValue(R.styleable.MagicImageView_inRecyclerView)) {
            inRecyclerView = ta.getBoolean(R.styleable.MagicImageView_inRecyclerView, false);
            setClearsAfterStop(!inRecyclerView);
            setClearsAfterDetached(!inRecyclerView);
        }
        // 占位资源
        if (ta.hasValue(R.styleable.MagicImageView_placeholder)) {
            placeholderResId = ta.getResourceId(R.styleable.MagicImageView_placeholder, 0);
        }

        if (ta.hasValue(R.styleable.MagicImageView_errorPlaceholder)) {
            errorPlaceholderResId = ta.getResourceId(R.styleable.MagicImageView_errorPlaceholder, 0);
        }

        // setForeground on a plain View needs API 23, hence the version check; the theme's
        // selectableItemBackground is resolved to a resource id, and the drawable loaded from it
        // becomes the foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ta.hasValue(R.styleable.MagicImageView_useSelectableEffect)) {
            useSelectableEffect = ta.getBoolean(R.styleable.MagicImageView_useSelectableEffect, false);
            if (useSelectableEffect) {
                TypedValue typedValue = new TypedValue();
                getContext().getTheme()
                        .resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                int attribute = android.R.attr.selectableItemBackground;
                TypedArray typedArray = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId,
                        new int[]{attribute});
                Drawable selectableDrawable = typedArray.getDrawable(0);
                typedArray.recycle();
                setForeground(selectableDrawable);
            }

        }
        ta.recycle();
    }

    /**
     * Returns false without decoding for an empty URL, a URL with no ".svga" anywhere
     * (case-insensitive), or a malformed http(s) URL; true only means decoding started, and its
     * outcome arrives through callback or fail.
     */
    private boolean loadImageBy(String url, SVGAParser.ParseCompletion callback,
                                SVGAParser.PlayCallback fail) {
        // The tag is written before any check, so even a rejected URL replaces the previous one
        // and a decode still pending for an older URL is dropped by ViewLoadCallback.
        setTag(0xd80113e1, url);
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        if (!url.toLowerCase().contains(".svga")) {
            return false;
        }
        SVGAParser parser = new SVGAParser(ModuleManager.getAppContext());
        // 尝试解析 http 开头的 url
        if (url.startsWith("http://") || url.startsWith("https://")) {
            // Only http and https URLs get the size query applied; any other string is decoded as
            // an asset name.
            try {
                // Posted rather than called directly, so the resize runs later on the UI thread,
                // when the measured width and height read by the non-wrap branches may be known.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dynamicSetViewSize(url);
                    }
                });
                parser.decodeFromURL(new URL(url), callback, fail);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            }
        }
        else {
            parser.decodeFromAssets(url, callback, fail);
        }
        return true;
    }

    /**
     * Expects the size query as WIDTHxHEIGHT, e.g. 750x1334 gives 750 and 1334; a missing value, a
     * part count other than two, non-numeric parts or a non-positive side leave the layout
     * unchanged.
     */
    private void dynamicSetViewSize(String url) {
        Uri uri = Uri.parse(url);
        String sizeStr = uri.getQueryParameter("size");
        int id = R.id.tag_miv_layout_w;
        int svgaWidth = 0;
        int svgaHeight = 0;

        if (!TextUtils.isEmpty(sizeStr)) {
            String[] wh = sizeStr.toLowerCase().split("x");
            if (wh.length == 2) {
                try {
                    svgaWidth = Integer.parseInt(wh[0]);
                    svgaHeight = Integer.parseInt(wh[1]);
                } catch (NumberFormatException e) {
                    return;
                }
            }
        }

        if (svgaWidth <= 0 || svgaHeight <= 0) {
            return;
        }

        // The first resize stores the layout's own width and height in tags; later resizes reuse
        // the stored pair, so params changed by an earlier resize are never taken as the original.
        ViewGroup.LayoutParams params = getLayoutParams();
        // 获取组件原始宽高
        int originLayoutW = params.width;
        int originLayoutH = params.height;
        // 确认原始宽高
        if (getTag(id) == null) {
            setTag(R.id.tag_miv_layout_w, originLayoutW);
            setTag(R.id.tag_miv_layout_h, originLayoutH);
        } else {
            originLayoutW = (int) getTag(id);
            originLayoutH = (int) getTag(R.id.tag_miv_layout_h);
        }

        int newW = 0;
        int newH = 0;

        // When both sides wrap, the SVGA size is used if it fits the screen, otherwise the view is
        // scaled to screen width and, if the height then exceeds the screen, to screen height;
        // e.g. 2000x1000 on a 1080x1920 screen gives 1080x540, which fits.
        if (ViewGroup.LayoutParams.WRAP_CONTENT == originLayoutW &&
                ViewGroup.LayoutParams.WRAP_CONTENT == originLayoutH) {
            DisplayMetrics dm = new DisplayMetrics();
            ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
            int sWidth = dm.widthPixels;
            int sHeight = dm.heightPixels;
            if (svgaWidth <= sWidth && svgaHeight <= sHeight) {
                newW = svgaWidth;
                newH = svgaHeight;
            } else {
                newW = svgaWidth * sWidth / svgaWidth;
                newH = sWidth * svgaHeight / svgaWidth;
                if (newH > sHeight) {
                    newW = svgaWidth * sHeight / svgaHeight;
                    newH = sHeight * svgaHeight / svgaHeight;
                }
            }

        } else if (ViewGroup.LayoutParams.WRAP_CONTENT == originLayoutW) {
            // Only the width wraps: the measured height is kept and the width follows the SVGA
            // ratio, e.g. height 300 with size 600x200 gives width 900.
            newH = getMeasuredHeight();
            newW = svgaWidth * newH / svgaHeight;
            newH = newH * svgaHeight / svgaHeight;
        } else if (ViewGroup.LayoutParams.WRAP_CONTENT == originLayoutH) {
            // Only the height wraps: the measured width is kept and the height follows the ratio,
            // e.g. width 400 with size 600x200 gives 200*400/600 = 133 after integer division.
            newW = getMeasuredWidth();
            newH = svgaHeight * newW / svgaWidth;
            newW = newW * svgaWidth / svgaWidth;
        } else {
            // Neither side wraps: the measured size is kept, and if one side is zero or less it is
            // derived from the other by the SVGA ratio.
            newW = getMeasuredWidth();
            newH = getMeasuredHeight();
            if (newW <= 0 || newH <= 0) {
                if (newW <= 0) {
                    newW = svgaWidth * newH / svgaHeight;
                    newH = newH * svgaHeight / svgaHeight;
                } else {
                    newH = svgaHeight * newW / svgaWidth;
                    newW = newW * svgaWidth / svgaWidth;
                }
            }
        }

        // The existing params object is changed in place, and the visibility toggle that follows
        // makes the layout take the new values.
        params.width = newW;
        params.height = newH;
        // 切换可见性以触发重新布局
        setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * Undoes dynamicSetViewSize from the stored original size and does nothing if no resize ever
     * stored one; the tags are left set, so a later resize still sees the true originals.
     */
    private void revertOriginLayoutParams() {
        int id = R.id.tag_miv_layout_w;
        if (getTag(id) == null) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        // 恢复原始宽高
        params.width = (int) getTag(id);
        params.height = (int) getTag(R.id.tag_miv_layout_h);
        // 切换可见性以触发重新布局
        setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    /**
     * The listener hears only failures: onFail fires here when loading could not start, or later
     * from ViewLoadCallback.onError; a successful decode is simply shown and played.
     */
    public void loadImage(String url, LoadListener callback) {
        boolean success = loadImageWithCallback(url, callback, null);
        if (!success) {
            // 解析失败，还原视图宽高数据
            revertOriginLayoutParams();

            if (callback != null) {
                callback.onFail(url);
            }
        }
    }

    /**
     * Uses the caller's own parser callbacks, so the URL filtering and automatic display of
     * ViewLoadCallback do not apply; when the URL is rejected, only the layout is restored and
     * nobody is notified.
     */
    public void loadOriginSvgaMethod(String url, SVGAParser.ParseCompletion callback, SVGAParser.PlayCallback fail) {
        boolean success = loadImageBy(url, callback, fail);
        if (!success) {
            // 解析失败，还原视图宽高数据
            revertOriginLayoutParams();
        }
    }

    private boolean loadImageWithCallback(String url, LoadListener callback,
                                          SVGAParser.PlayCallback fail) {
        return loadImageBy(url, new ViewLoadCallback(this, url, callback), fail);
    }

    /**
     * Restarts playback on every attach, which keeps a recycled view animating when clearing after
     * detach is turned off.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    /**
     * Each image setter stops the current SVGA animation first, so a newly set image does not run
     * beside the old animation.
     */
    @Override
    public void setImageDrawable(Drawable drawable) {
        stopAnimation(true);
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        stopAnimation(true);
        super.setImageResource(resId);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        stopAnimation(true);
        super.setImageBitmap(bitmap);
    }

    public void setPlaceholder(@DrawableRes int resId) {
        placeholderResId = resId;
    }

    public void setErrorPlaceholder(@DrawableRes int resId) {
        errorPlaceholderResId = resId;
    }

    /**
     * 包装 {@link LoadListener} 增加 view 绑定，防止 View 被回收，处理 View 复用问题
     */
    private static class ViewLoadCallback implements SVGAParser.ParseCompletion {

        /**
         * Held weakly so a pending decode does not keep a discarded view alive; once the view is
         * collected, both callbacks do nothing.
         */
        private WeakReference<MagicImageView> viewRef;
        private String url;
        private LoadListener callback;

        ViewLoadCallback(MagicImageView view, String url, LoadListener callback) {
            viewRef = new WeakReference<>(view);
            this.url = url;
            this.callback = callback;
        }

        private SVGAImageView getView() {
            if (viewRef == null) {
                return null;
            }
            return viewRef.get();
        }

        @Override
        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            if (getView() == null) {
                return;
            }
            String tagUrl = (String) getView().getTag(0xd80113e1);
            // A different tag means the view was given another URL after this decode began, for
            // example a reused row, so the result is discarded.
            if (!url.equals(tagUrl)) {
                return;
            }
            // Goes through the overridden setImageDrawable, which stops any running animation
            // before the new drawable is set and then started.
            SVGADrawable drawable = new SVGADrawable(videoItem);
            getView().setImageDrawable(drawable);
            // 自动播放
            getView().startAnimation();
        }

        @Override
        public void onError() {
            // Errors are reported only for the URL the view still holds, and only when a listener
            // was supplied.
            if (getView() == null || getView().getTag(0xd80113e1) == null) {
                return;
            }
            String tagUrl = (String) getView().getTag(0xd80113e1);
            if (!url.equals(tagUrl)) {
                return;
            }
            if (callback != null) {
                callback.onFail(url);
            }
        }
    }

    /**
     * 安装 128MB 的网络缓存（缓存目录为 cacheDir/http）
     */
    public static class HttpCacheHelper {
        private Context context;

        private HttpCacheHelper(Context context) {
            this.context = context;
        }

        /**
         * The shared switch is set to cacheEnable first, but the cache itself is installed
         * whatever the flag is; an IOException from install is only printed.
         */
        public void installHttpCache(boolean cacheEnable) {
            HttpCacheSwitch.INSTANCE.setEnabled(cacheEnable);
            File file = new File(context.getCacheDir(), "http");
            try {
                HttpResponseCache.install(file, 128 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public static HttpCacheHelper create(Context ctx) {
            return new HttpCacheHelper(ctx);
        }
    }
}
