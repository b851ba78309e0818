/*
 * Displays SVGA animations from an asset path or an http(s) URL through the SVGA player view it
 * extends. A load call tags the view with the requested URL, checks that URL, then hands decoding
 * to SVGAParser with an ImageLoadCallback that holds the view weakly. When decoding finishes, the
 * callback shows the result only if the view's tag still holds the same URL, so a reused view
 * ignores stale results. For network URLs a size query parameter can resize the layout, and the
 * original layout size is kept in view tags so a rejected load can restore it.
 */
package com.ralbetec.android.browser.view.magiciv;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import com.ralbetec.android.browser.R;
import callback.LoadListener;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * MagicImageView，用于加载svga动态图
 */
public class MagicImageView extends SVGAImageView {
    private final static String TAG = MagicImageView.class.getSimpleName();

    /**
     * 是否用在Recycler View中，如果有滑动，则设置为true
     */
    private boolean usedInRecyclerView = false;
    /**
     * 单张图的占位图片
     */
    private @DrawableRes
    int placeholder = 0;
    /**
     *  错误占位图片
     */
    private @DrawableRes int errorPlaceholder = 0;

    /**
     * 是否使用Selectable点击效果
     */
    private boolean useSelectableEffect = false;
    /**
     * 是否允许Animation
     */
    private boolean animationEnabled = true;

    /**
     * Each of the three constructors calls init after super, so styled attributes are read
     * whichever way the view is created; with no AttributeSet only the style defaults apply.
     */
    public MagicImageView(@NonNull Context context) {
        super(context);
        init(null);
    }

    /**
     * 尝试从url中获取信息，设置控件宽高
     * @param url
     */
    private void dynamicSetViewSize(String url) {
        // size is read as WIDTHxHEIGHT in any letter case, e.g. "300X200" gives 300 and 200. A
        // missing value, a value without exactly two parts, or one with a non-positive part leaves
        // the layout untouched. A non-numeric part also leaves the layout untouched.
        String size = Uri.parse(url).getQueryParameter("size");
        int w = 0;
        int h = 0;

        if(!TextUtils.isEmpty(size)) {
            String[] wh = size.toLowerCase().split("x");
            if(wh.length == 2) {
                // 以宽x高的形式拼装
                try {
                    w = Integer.parseInt(wh[0]);
                    h = Integer.parseInt(wh[1]);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
            }
        }

        // Both parsed values must be positive to resize; otherwise w and h are still 0 and this
        // method changes nothing.
        if(w > 0 && h > 0) {
            ViewGroup.LayoutParams lp = getLayoutParams();
            int layoutW = lp.width;
            int layoutH = lp.height;

            // The first resize records the layout's original width and height in two tags. Later
            // calls read the values from those tags rather than from the params, because this
            // method overwrites lp.width and lp.height below. revertOriginLayoutParams restores
            // from the same tags.
            int tag_miv_layout_w = R.id.tag_miv_layout_w;
            if(getTag(tag_miv_layout_w) != null) {
                layoutW = (int) getTag(tag_miv_layout_w);
                layoutH = (int) getTag(R.id.tag_miv_layout_h);
            } else {
                setTag(tag_miv_layout_w, layoutW);
                setTag(R.id.tag_miv_layout_h, layoutH);
            }

            // With both sides wrap_content the size comes from the query and is scaled down only
            // when it exceeds the screen.
            if(ViewGroup.LayoutParams.WRAP_CONTENT == layoutW && ViewGroup.LayoutParams.WRAP_CONTENT == layoutH) {
                DisplayMetrics displayMetrics = new DisplayMetrics();
                WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
                wm.getDefaultDisplay().getMetrics(displayMetrics);
                // 屏幕宽度
                int width = displayMetrics.widthPixels;
                int height = displayMetrics.heightPixels;

                // 如果内容宽高没有超出屏幕范围，则正常显示
                if(w > width || h > height) {
                    // 否则，按比例适配屏幕显示
                    int tempW = w;
                    int tempH = h;

                    // Example on a 1080x1920 screen with size 2000x1000: w becomes 1080 and h
                    // becomes 1080*1000/2000 = 540, which fits, so the height check below is
                    // skipped.
                    w = tempW * width / tempW;
                    h = width * tempH / tempW;

                    if(h > height) {
                        w = tempW * height / tempH;
                        h = height * tempH / tempH;
                    }
                }
            } else if(ViewGroup.LayoutParams.WRAP_CONTENT == layoutW) {
                // 如果只有宽没有指定的话
                int lastH = getMeasuredHeight();
                // Only the width wraps, so the measured height is kept and the width follows the
                // query's aspect ratio: measured height 300 with size 400x200 gives w =
                // 400*300/200 = 600 and h = 300.
                int lastW = w;

                w = lastW * lastH / h;
                h = lastH * h / h;
            } else if(ViewGroup.LayoutParams.WRAP_CONTENT == layoutH) {
                // Only the height wraps, so the measured width is kept: measured width 540 with
                // size 400x200 gives h = 540*200/400 = 270 and w = 540.
                int lastW = getMeasuredWidth();
                int lastH = h;

                h = lastW * lastH / w;
                w = w * lastW / w;
            } else {
                // 宽和高都是固定值
                int lastW = getMeasuredWidth();
                int lastH = getMeasuredHeight();
                // With both sides fixed, the measured size wins when both measurements are
                // positive. If the width has not been measured, it is derived from the height and
                // the aspect ratio, and the reverse when only the height is missing.
                if(lastW <= 0 || lastH <= 0) {
                    if(lastW <= 0) {
                        w = w * lastH / h;
                        h = lastH * h / h;
                    } else {
                        h = lastW * h / w;
                        w = w * lastW / w;
                    }
                } else {
                    w = lastW;
                    h = lastH;
                }
            }

            // The existing LayoutParams object is changed in place; switching to GONE and back to
            // VISIBLE then makes the view request a new layout so that the new size takes effect.
            lp.width = w;
            lp.height = h;
            setVisibility(GONE);
            setVisibility(VISIBLE);
        }
    }

    private void init(@Nullable AttributeSet attrs) {
        TypedArray typedAttr = getContext().obtainStyledAttributes(attrs, R.styleable.MagicImageView);
        if(typedAttr.hasValue(R.styleable.MagicImageView_inRecyclerView)) {
            usedInRecyclerView = typedAttr.getBoolean(R.styleable.MagicImageView_inRecyclerView, false);
            // Both clear flags get the inverse of the attribute: inRecyclerView true sets them to
            // false. When the attribute is absent, the flags keep the superclass defaults.
            setClearsAfterStop(!usedInRecyclerView);
            setClearsAfterDetached(!usedInRecyclerView);
        }
        if(typedAttr.hasValue(R.styleable.MagicImageView_placeholder)) {
            placeholder = typedAttr.getResourceId(R.styleable.MagicImageView_placeholder, 0);
        }
        if(typedAttr.hasValue(R.styleable.MagicImageView_errorPlaceholder)){
            errorPlaceholder = typedAttr.getResourceId(R.styleable.MagicImageView_errorPlaceholder, 0);
        }
        // 是否使用点击效果
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setForeground is available only from API 23, which is why the effect is read
            // only on M and later.
            if(typedAttr.hasValue(R.styleable.MagicImageView_useSelectableEffect)) {
                useSelectableEffect = typedAttr.getBoolean(R.styleable.MagicImageView_useSelectableEffect, false);

                if(useSelectableEffect) {
                    TypedValue value = new TypedValue();
                    // The theme attribute is resolved to a resource id first, and the drawable is
                    // then read from that resource; recycling the TypedArray after getDrawable
                    // leaves the returned drawable usable.
                    getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);

                    final int[] attrib = new int[] {
                            android.R.attr.selectableItemBackground
                    };

                    TypedArray style = getContext().getTheme().obtainStyledAttributes(value.resourceId, attrib);
                    Drawable effectDrawable = style.getDrawable(0);
                    style.recycle();
                    setForeground(effectDrawable);
                }
            }
        }
        typedAttr.recycle();
    }


    private boolean loadImageBy(String url, SVGAParser.ParseCompletion callback, SVGAParser.PlayCallback parseCallback) {
        // The tag is written before any check, so even a rejected URL replaces the previous one,
        // and pending callbacks for an older URL will then drop their results.
        setTag(-671018015, url);
        // 先判断下url中是否包含了后缀.svga，如果不包含则不处理
        if(TextUtils.isEmpty(url)) {
            return false;
        }
        // Any URL containing ".svga" anywhere, in any case, passes; for example "a.SVGA?x=1" is
        // accepted.
        if(!url.toLowerCase().contains(".svga")) {
            return false;
        }

        SVGAParser parser = new SVGAParser(ModuleManager.getAppContext());
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
            // 加载本地svga文件
            parser.decodeFromAssets(url, callback, parseCallback);
        } else {
            try {
                // 加载网络文件
                post(() -> dynamicSetViewSize(url));
                parser.decodeFromURL(new URL(url), callback, parseCallback);
            } catch (MalformedURLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    /**
     * 恢复初始layout params设置
     */
    private void revertOriginLayoutParams() {
        // Without the width tag there was never a resize, so the current layout is already the
        // original one.
        if(getTag(R.id.tag_miv_layout_w) == null)
            return;

        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        layoutParams.width = (Integer) getTag(R.id.tag_miv_layout_w);
        layoutParams.height = (Integer) getTag(R.id.tag_miv_layout_h);

        setVisibility(GONE);
        setVisibility(VISIBLE);
    }

    public void loadImage(String url, LoadListener failListener) {
        // A false result covers only URLs rejected before decoding starts; a decode that fails
        // later reports through ImageLoadCallback.onError, which calls the same listener.
        boolean ret = startLoad(url, failListener, null);
        if(!ret) {
            revertOriginLayoutParams();
            // 动画渲染失败，可能是图片非svga
            if(null != failListener) {
                failListener.onFail(url);
            }
        }
    }

    public void load(String url) {
        loadImage(url, null);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The animation is restarted each time the view is attached again, for example when a
        // recycled list item comes back on screen.
        startAnimation();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The running animation is stopped before a plain image replaces it. ImageLoadCallback
        // also goes through this override when it sets the SVGA drawable.
        stopAnimation(true);
        super.setImageBitmap(bm);
    }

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

    /**
     * 设置是否用在RecyclerView中，对回收利用产生作用
     * @param usedInRv
     */
    public void setUsedInRecyclerView(boolean usedInRv) {
        this.usedInRecyclerView = usedInRv;
        setClearsAfterStop(!usedInRv);
        // Both flags get the same value because the field was assigned just above; the rule
        // matches init, but this setter can be called at run time.
        setClearsAfterDetached(!usedInRecyclerView);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public MagicImageView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private boolean startLoad(String url, LoadListener failListener, SVGAParser.PlayCallback parseCallback) {
        // Each load gets a new callback holding its own URL; loadImage passes null for
        // parseCallback.
        return loadImageBy(url, new ImageLoadCallback(this, url, failListener), parseCallback);
    }

    /* ************** 对外公用方法 BEGIN *****************/
    public void setErrorPlaceholder(@DrawableRes int id) {
        errorPlaceholder = id;
    }

    public void setPlaceholder(@DrawableRes int id) {
        placeholder = id;
    }

    /* **************** 回调处理类 BEGIN *****************/
    private static class ImageLoadCallback implements SVGAParser.ParseCompletion {
        // 弱引用，防止控件回收不了
        private WeakReference<MagicImageView> viewRef;
        private String url;
        private LoadListener failListener;

        ImageLoadCallback(MagicImageView view, String url, LoadListener failCb) {
            viewRef = new WeakReference<>(view);
            this.url = url;
            this.failListener = failCb;
        }

        private SVGAImageView getView() {
            // Returns null once the view has been garbage-collected, and both callbacks then do
            // nothing.
            return null == viewRef ? null : viewRef.get();
        }

        @Override
        public void onComplete(@NonNull SVGAVideoEntity videoItem) {
            SVGAImageView imageView = getView();
            if(imageView == null)
               return;
            // 检测url相等，如果有多个分别重用同一个图片控件，需要防止错乱
            String preUrl = (String) imageView.getTag(-671018015);
            // Stale results are dropped: if the view was reused for URL B before A finished, the
            // tag holds B and A's entity is ignored.
            if(!url.equals(preUrl)) {
                return;
            }
            SVGADrawable drawable = new SVGADrawable(videoItem);
            // The call dispatches to MagicImageView.setImageDrawable, which stops any previous
            // animation before the new drawable is set and started.
            imageView.setImageDrawable(drawable);
            imageView.startAnimation();
        }

        @Override
        public void onError() {
            SVGAImageView imageView = getView();
            // Unlike onComplete, this also returns when the tag is null.
            if(imageView == null || null == imageView.getTag(-671018015))
                return;
            // 检测url相等，如果有多个分别重用同一个图片控件，需要防止错乱
            String preUrl = (String) imageView.getTag(-671018015);
            if(!url.equals(preUrl)) {
                return;
            }
            if(null != failListener) {
                failListener.onFail(url);
            }
        }
    }
    /* **************** 回调处理类 END   *****************/

}
