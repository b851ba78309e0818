/*
 * Draws a state icon at the bar's top-left padding corner and a centered colored label, both
 * chosen from a DownloadStatus. setShowData stores an icon resource, a color resource and the
 * label, adjusts progress, then invalidates; onDraw loads and draws the icon, applies the color to
 * the shared Paint and draws the text. All constructors go through init, which configures that
 * Paint with a 12 sp text size and the starting color.
 */
package com.ralbetec.jalnoren.core.service.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.download.DownloadStatus;

/**
 * 进度展示条
 */
public class SmallAppDownloadProgressBar extends ProgressBar {

    private Context context;
    private Paint paint;

    public SmallAppDownloadProgressBar(Context context) {
        super(context);
        init(context);
    }


    public SmallAppDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SmallAppDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setDither(true); //防抖
        paint.setFilterBitmap(true);//设置是否变得平滑
        // colorRes already holds its initializer value here, because instance field initializers
        // run after the superclass constructor and before init is called.
        paint.setColor(context.getResources().getColor(colorRes));
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
    }

    /**
     * Label drawn until setShowData is first called.
     */
    private String text = "下载";

    Rect textBounds = new Rect();

    /**
     * Icon and color shown before setShowData is first called.
     */
    private int iconRes = R.drawable.common_iv_state_download_ing;
    private int colorRes = R.color.common_app_download_color_download;

    /**
     * 根据下载状态设置 显示数据
     */
    public void setShowData(DownloadStatus downloadStatus) {
        // Progress is reset first, so only states 2, 3 and 4, which set it again, show any fill.
        setProgress(0);
        switch (downloadStatus.getState()) {
            case 0:
                iconRes = R.drawable.common_iv_state_download;
                colorRes = R.color.common_app_download_color_download;
                text = context.getResources().getString(R.string.common_download_text_state_download);
                break;
            case 1:
                colorRes = R.color.common_app_download_color_download;
                iconRes = R.drawable.common_iv_state_download;
                text = context.getResources().getString(R.string.common_download_text_state_wait);
                break;
            case 2:
                iconRes = R.drawable.common_iv_state_download_ing;
                colorRes = R.color.common_app_download_color_download_start;
                // The label is the percentage itself, e.g. progress 42 gives "42%".
                text = downloadStatus.getProgress() + "%";
                setProgress(downloadStatus.getProgress());
                break;
            case 3:
                colorRes = R.color.common_app_download_color_download_start;
                iconRes = R.drawable.common_iv_state_download_ing;
                text = context.getResources().getString(R.string.common_download_text_state_go_ahead);
                setProgress(downloadStatus.getProgress());
                break;
            case 4:
                colorRes = R.color.common_app_download_color_err;
                iconRes = R.drawable.common_iv_state_download_err;
                text = context.getResources().getString(R.string.common_download_text_state_error);
                setProgress(downloadStatus.getProgress());
                break;
            case 5:
                colorRes = R.color.common_app_download_color_open;
                iconRes = R.drawable.common_iv_state_download_open;
                text = context.getResources().getString(R.string.common_download_text_state_installation);
                break;
            case 6:
                colorRes = R.color.common_app_download_color_open;
                iconRes = R.drawable.common_iv_state_download_open;
                text = context.getResources().getString(R.string.common_download_text_state_open);
                break;
            case 7:
                colorRes = R.color.common_app_download_color_download;
                iconRes = R.drawable.common_iv_state_download;
                text = context.getResources().getString(R.string.common_download_text_state_update);
                break;
            default:
                colorRes = R.color.common_app_download_color_download;
                iconRes = R.drawable.common_iv_state_download;
                text = context.getResources().getString(R.string.common_download_text_state_download);
                break;
        }
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The icon is looked up on every draw; only a BitmapDrawable can be drawn, and any other
        // type or a null drawable throws inside the try, which is caught so the label is still
        // drawn.
        Drawable stateDrawable = ContextCompat.getDrawable(getContext(), iconRes);
        try {
            // The bitmap is drawn unscaled with its top-left corner at the padding offsets.
            canvas.drawBitmap(((BitmapDrawable) stateDrawable).getBitmap(), getPaddingLeft(), getPaddingTop(), paint);
        }catch (Exception e){
            e.printStackTrace();
        }

        // The color is applied at draw time, so setShowData only needs to store the resource id.
        paint.setColor(context.getResources().getColor(colorRes));
        if (!TextUtils.isEmpty(text)) {
            // Same centering as the larger bar: view center minus the text bounds' center gives
            // the start x and the baseline y.
            paint.getTextBounds(text, 0, text.length(), textBounds);//获得文字的长度,交由textBounds来保存
            int x = getWidth() / 2 - textBounds.centerX();//计算文字的中心点
            int y = getHeight() / 2 - textBounds.centerY();
            canvas.drawText(text, x, y, paint);
        }
    }


}
