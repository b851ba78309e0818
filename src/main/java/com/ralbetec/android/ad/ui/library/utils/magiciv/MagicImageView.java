/*
 * Plays SVGA animations loaded by path, from app assets or from an http(s) URL, on top of the
 * SVGAImageView base class. Each load stores the requested path as a view tag and parses through
 * SVGAParser; ParseCompletion shows and starts the result only if that tag still matches, so a
 * slower earlier request cannot overwrite a newer one. For URLs with a size=WxH query parameter,
 * dynamicSetViewSize resizes the layout params after layout and saves the originals, which
 * revertOriginLayoutParams restores when a later load fails to start. Config is a separate setup
 * step for the debug flag and an HTTP response cache.
 */
package com.ralbetec.android.ad.ui.library.utils.magiciv;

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
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.utils.magiciv.callback.LoadCallback;
import com.ralbetec.android.base.ModuleManager;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import debug.DebugConfig;

/**
 * details：本地及远程 SVGA 动画加载，适配 RecyclerView 内外使用
 * <p>
 * 远程地址可通过查询参数 size（如 size=200x100）动态调整 View 的尺寸
 */

public class MagicImageView extends SVGAImageView implements IImageView {
    private static final String TAG = MagicImageView.class.getSimpleName();

    /**
     * When true the base view is told not to clear its content after stop or detach, so a
     * RecyclerView row keeps its content when recycled.
     */
    private boolean isUsedInRecyclerView = false;

    /**
     * 文件路径属性标识
     */
    private static final int TAG_DATA_FILE_PATH = -671018015;

    private @DrawableRes
    int placeholderResId = 0;

    private @DrawableRes
    int errorPlaceholderResId = 0;

    private boolean isUseSelectableEffect = false;

    private boolean wasAnimatingWhenDetached = true;

    /**
     * 解析回调
     */
    private static class ParseCompletion implements SVGAParser.ParseCompletion {

        /**
         * Held weakly so a parse still running does not keep a discarded view alive; once the view
         * is collected, results are ignored.
         */
        private WeakReference<MagicImageView> weakRef;
        private String filePath = null;
        private LoadCallback loadCallback = null;

        ParseCompletion(MagicImageView miv, String filePath, LoadCallback loadCallback) {
            this.weakRef = new WeakReference<>(miv);
            this.filePath = filePath;
            this.loadCallback = loadCallback;
        }

        private SVGAImageView getRef() {
            return weakRef == null ? null : weakRef.get();
        }


        @Override
        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            if (getRef() == null) {
                return;
            }

            // A newer load has replaced the tag, so this result is dropped; filePath is non-empty
            // here because loadImageBy never starts a parse for an empty path.
            String filePath = (String) getRef().getTag(TAG_DATA_FILE_PATH);
            if (!this.filePath.equals(filePath)) {
                return;
            }

            SVGADrawable drawable = new SVGADrawable(videoItem);
            // setImageDrawable is overridden to stop and clear the current animation first, so the
            // new drawable starts cleanly.
            getRef().setImageDrawable(drawable);
            getRef().startAnimation();
        }

        @Override
        public void onError() {
            if (getRef() == null) return;
            if (getRef().getTag(TAG_DATA_FILE_PATH) == null) return;

            String filePath = (String) getRef().getTag(TAG_DATA_FILE_PATH);
            if (!this.filePath.equals(filePath)) {
                return;
            }

            // Only a failure of the still-current request reaches the callback.
            if (null != loadCallback) {
                loadCallback.onFail(filePath);
            }
        }
    }

    public MagicImageView(@NonNull Context context) {
        super(context);
        init(null);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * @param attrs 自定义属性
     */
    private void init(@Nullable AttributeSet attrs) {
        // Attributes are applied only when present in XML, so unset ones keep the field defaults
        // and the base class's clearing behaviour.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MagicImageView);
        if (typedArray.hasValue(R.styleable.MagicImageView_inRecyclerView)) {
            isUsedInRecyclerView = typedArray.getBoolean(R.styleable.MagicImageView_inRecyclerView, false);
            setClearsAfterStop(!isUsedInRecyclerView);
            setClearsAfterDetached(!isUsedInRecyclerView);
        }

        if (typedArray.hasValue(R.styleable.MagicImageView_placeholder)) {
            placeholderResId = typedArray.getResourceId(R.styleable.MagicImageView_placeholder, 0);
        }

        if (typedArray.hasValue(R.styleable.MagicImageView_errorPlaceholder)) {
            errorPlaceholderResId = typedArray.getResourceId(R.styleable.MagicImageView_errorPlaceholder, 0);
        }

        // The foreground is set only on API 23 and later, where View.setForeground is available;
        // the theme's selectableItemBackground supplies the press feedback drawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && typedArray.hasValue(R.styleable.MagicImageView_useSelectableEffect)) {
            isUseSelectableEffect = typedArray.getBoolean(R.styleable.MagicImageView_useSelectableEffect, false);

            if (isUseSelectableEffect) {
                TypedValue typedValue = new TypedValue();
                getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, typedValue, true);
                final int[] attr = new int[]{android.R.attr.selectableItemBackground};
                final TypedArray ta = getContext().getTheme().obtainStyledAttributes(typedValue.resourceId, attr);
                Drawable foreground = ta.getDrawable(0);
                ta.recycle();

                setForeground(foreground);
            }
        }
        typedArray.recycle();
    }

    private void revertOriginLayoutParams() {
        // Acts only after dynamicSetViewSize has saved the original width and height, which are
        // written back into the current params in place.
        if (getTag(R.id.tag_miv_layout_w) == null) return;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (int) getTag(R.id.tag_miv_layout_w);
        layoutParams.height = (int) getTag(R.id.tag_miv_layout_h);

        // Toggling visibility through GONE requests a new layout, which changing the params in
        // place would not do by itself.
        setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    private boolean loadImageBy(String filePath, LoadCallback loadCallback, SVGAParser.PlayCallback dynamicItem) {
        return loadImageBy(filePath, new ParseCompletion(this, filePath, loadCallback), dynamicItem);
    }

    private boolean loadImageBy(String filePath, SVGAParser.ParseCompletion completion, SVGAParser.PlayCallback dynamicItem) {
        // The tag is set before any validation, so even an empty or rejected path replaces the
        // current one and makes a parse still running for an older path drop its result.
        setTag(TAG_DATA_FILE_PATH, filePath);
        if (TextUtils.isEmpty(filePath)) return false;

        // Only paths containing .svga in any letter case pass, including one with .svga before a
        // query string; anything else fails without parsing.
        if (!filePath.toLowerCase().contains(".svga")) {
            return false;
        }

        SVGAParser parser = new SVGAParser(ModuleManager.getAppContext());
        if (filePath.startsWith("http://") || filePath.startsWith("https://")) {

            try {
                // Resizing is posted so it runs after the view has been laid out and its measured
                // size is known.
                post(() -> dynamicSetViewSize(filePath));
                parser.decodeFromURL(new URL(filePath), completion, dynamicItem);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            parser.decodeFromAssets(filePath, completion, dynamicItem);
        }

        // true only means a parse was started; a later parse failure arrives through the
        // completion's onError.
        return true;
    }

    @Override
    public void setUsedInRecyclerView(boolean isUsedInRecyclerView) {
        this.isUsedInRecyclerView = isUsedInRecyclerView;
        setClearsAfterStop(!this.isUsedInRecyclerView);
        setClearsAfterDetached(!this.isUsedInRecyclerView);
    }

    @Override
    public void setPlaceholder(@DrawableRes int placeholderResId) {
        this.placeholderResId = placeholderResId;
    }

    @Override
    public void setErrorPlaceholder(@DrawableRes int errorPlaceholderResId) {
        this.errorPlaceholderResId = errorPlaceholderResId;
    }


    @Override
    public void load(String resFullPath) {
        load(resFullPath, null);
    }

    @Override
    public void load(String resFullPath, LoadCallback callback) {
        // A load that cannot start restores the original layout size and reports failure at once;
        // one that starts reports failure later through ParseCompletion.
        if (!loadImageBy(resFullPath, callback, null)) {
            revertOriginLayoutParams();
            if (null != callback) {
                callback.onFail(resFullPath);
            }
        }
    }

    @Override
    public void load(String resFullPath, LoadCallback loadCallback, SVGAParser.PlayCallback dynamicItem) {
        if (!loadImageBy(resFullPath, loadCallback, dynamicItem)) {
            revertOriginLayoutParams();
            if (null != loadCallback) {
                loadCallback.onFail(resFullPath);
            }
        }
    }

    @Override
    public void loadOriginSvgaMethod(String resFullPath, SVGAParser.ParseCompletion completion,
                                     SVGAParser.PlayCallback dynamicItem) {
        // The caller's completion goes straight to the parser, so stale results are not filtered
        // and no LoadCallback is involved.
        if (!loadImageBy(resFullPath, completion, dynamicItem)) {
            revertOriginLayoutParams();
        }
    }

    /**
     * 动态设置View的尺寸大小
     */
    private void dynamicSetViewSize(String filePath) {
        // Reads size=WxH, e.g. size=200x100, or 200X100 after lowercasing; a missing, malformed or
        // non-positive value leaves the view size untouched.
        String sizeString = Uri.parse(filePath).getQueryParameter("size");
        int maxWidth = 0;
        int maxHeight = 0;
        if (!TextUtils.isEmpty(sizeString)) {
            String[] sizeArray = sizeString.toLowerCase().split("x");
            if (sizeArray.length == 2) {
                try {
                    maxWidth = Integer.parseInt(sizeArray[0]);
                    maxHeight = Integer.parseInt(sizeArray[1]);
                } catch (NumberFormatException e) {
                    return;
                }
            }
        }

        if (maxWidth <= 0 || maxHeight <= 0) {
            return;
        }

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        int w = layoutParams.width;
        int h = layoutParams.height;
        // The original params are saved once and reused on later calls, so each resize starts from
        // the XML size rather than a previously resized one.
        if (getTag(R.id.tag_miv_layout_w) != null) {
            w = (int) getTag(R.id.tag_miv_layout_w);
            h = (int) getTag(R.id.tag_miv_layout_h);
        } else {
            setTag(R.id.tag_miv_layout_w, w);
            setTag(R.id.tag_miv_layout_h, h);
        }

        // Both wrap: a size within the screen is used as is; a larger one is scaled to screen
        // width, e.g. 2160x1000 on a 1080x1920 screen gives 1080x500, or to screen height if that
        // height would still exceed the screen.
        if (ViewGroup.LayoutParams.WRAP_CONTENT == w && ViewGroup.LayoutParams.WRAP_CONTENT == h) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            int screenHeight = metrics.heightPixels;

            if (maxWidth > screenWidth || maxHeight > screenHeight) {
                // 超出屏幕时按宽度等比缩放，高度仍超出则按高度缩放
                int fitWidth = screenWidth * maxWidth / maxWidth;
                int fitHeight = screenWidth * maxHeight / maxWidth;
                if (fitHeight > screenHeight) {
                    maxWidth = screenHeight * maxWidth / maxHeight;
                    maxHeight = screenHeight * maxHeight / maxHeight;
                } else {
                    maxWidth = fitWidth;
                    maxHeight = fitHeight;
                }
            } else {
                layoutParams.width = maxWidth;
                layoutParams.height = maxHeight;
            }
        } else if (ViewGroup.LayoutParams.WRAP_CONTENT == w) {
            h = getMeasuredHeight();
            w = h * maxWidth / maxHeight;
            maxHeight = h * maxHeight / maxHeight;
            maxWidth = w;
        } else if (ViewGroup.LayoutParams.WRAP_CONTENT == h) {
            w = getMeasuredWidth();
            h = w * maxHeight / maxWidth;
            maxWidth = w * maxWidth / maxWidth;
            maxHeight = h;
        } else {
            // Neither wraps: a view measured in both directions keeps its measured size; if one
            // side measured zero, it is derived from the other by the ratio.
            w = getMeasuredWidth();
            h = getMeasuredHeight();
            if (w > 0 && h > 0) {
                maxWidth = w;
                maxHeight = h;
            } else if (w <= 0) {
                w = h * maxWidth / maxHeight;
                maxHeight = h * maxHeight / maxHeight;
                maxWidth = w;
            } else {
                h = w * maxHeight / maxWidth;
                maxWidth = w * maxWidth / maxWidth;
                maxHeight = h;
            }
        }

        // Params are changed in place, so the visibility toggle below requests the new layout.
        layoutParams.width = maxWidth;
        layoutParams.height = maxHeight;
        setVisibility(View.GONE);
        setVisibility(View.VISIBLE);
    }

    /**
     * 配置类
     */
    public static class Config {

        private Context context;

        private Config(Context context) {
            this.context = context;
        }

        /**
         * Sets the debug flag, then installs a 128 MiB (134,217,728 bytes) HTTP response cache in
         * the http folder of the app cache dir; if that fails the error is only printed and setup
         * returns without a cache.
         */
        public void setup(boolean isDebuggable) {
            DebugConfig.INSTANCE.setDebuggable(isDebuggable);

            File cacheDir = new File(context.getCacheDir(), "http");
            try {
                HttpResponseCache.install(cacheDir, 128 * 1024 * 1024);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * The only way to create a Config, e.g. Config.use(context).setup(false).
         */
        public static Config use(Context context) {
            return new Config(context);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Starts playback on every attach, e.g. when a recycled RecyclerView row is attached
        // again.
        startAnimation();
    }


    @Override
    public void setImageBitmap(Bitmap bm) {
        // New content first stops the running animation with clearing, so old SVGA frames do not
        // keep playing over the new image.
        stopAnimation(true);

        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Same stop-and-clear; ParseCompletion.onComplete passes through here before starting the
        // new animation.
        stopAnimation(true);

        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        // Same stop-and-clear before a resource image is shown.
        stopAnimation(true);

        super.setImageResource(resId);
    }


}
