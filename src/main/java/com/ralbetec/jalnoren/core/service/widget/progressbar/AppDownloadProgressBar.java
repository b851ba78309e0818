/*
 * Draws a centered status label on top of the bar's normal progress drawing, and switches
 * background, text color, label and progress according to a DownloadStatus. setShowData maps the
 * state code to those values and then invalidates; onDraw lets the superclass draw the bar and
 * paints the current label over it with a shared Paint. Every constructor runs init, which sets up
 * that Paint with anti-aliasing, white text and a 15 sp size.
 */
package com.ralbetec.jalnoren.core.service.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.download.DownloadStatus;

/**
 * 进度展示条
 */
public class AppDownloadProgressBar extends ProgressBar {

    /**
     * Kept for the resource lookups in setShowData.
     */
    private Context context;
    private Paint paint;

    public AppDownloadProgressBar(Context context) {
        super(context);
        init(context);
    }


    public AppDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AppDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        textColorRes = android.R.color.white;
        paint.setColor(context.getResources().getColor(textColorRes));
        // The sp size is converted with the display metrics, so the label follows the user's font
        // scale.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    /**
     * A color resource id, resolved to an actual color only after setShowData has chosen it.
     */
    private int textColorRes;
    /**
     * Label drawn until setShowData is first called.
     */
    private String text = "下载";

    /**
     * Reused on every draw so onDraw allocates no Rect.
     */
    Rect textBounds = new Rect();

    /**
     * 根据下载状态设置 显示数据
     */
    public void setShowData(DownloadStatus downloadStatus) {
        // Only states 2 and 3 take the download's progress; every other state resets it to 0 so no
        // fill from an earlier state remains.
        int currentProgress = 0;
        switch (downloadStatus.getState()) {
            case 0:
                textColorRes = android.R.color.white;
                setBackgroundResource(R.drawable.common_appdetail_detail_download_blue);
                text = context.getResources().getString(R.string.common_download_text_state_download);
                currentProgress = 0;
                break;
            case 1:
                text = context.getResources().getString(R.string.common_download_text_state_wait);
                textColorRes = R.color.common_app_download_color_progress_text;
                setBackgroundResource(R.drawable.common_appdetail_detail_download_gray);
                currentProgress = 0;
                break;
            case 2:
                textColorRes = R.color.common_app_download_color_progress_text;
                setBackgroundResource(R.drawable.common_appdetail_detail_download_gray);
                // A non-empty message carried by the status is shown in place of the default pause
                // label.
                if (downloadStatus.getMessage() != null && !TextUtils.isEmpty(downloadStatus.getMessage())) {
                    text = downloadStatus.getMessage();
                } else {
                    text = context.getResources().getString(R.string.common_download_text_state_pause);
                }
                currentProgress = downloadStatus.getProgress();
                break;
            case 3:
                text = context.getResources().getString(R.string.common_download_text_state_go_ahead);
                textColorRes = R.color.common_app_download_color_progress_text;
                setBackgroundResource(R.drawable.common_appdetail_detail_download_gray);
                currentProgress = downloadStatus.getProgress();
                break;
            case 4:
                textColorRes = android.R.color.white;
                text = context.getResources().getString(R.string.common_download_text_state_error_long);
                setBackgroundResource(R.drawable.common_appdetail_detail_download_red);
                currentProgress = 0;
                break;
            case 5:
                text = context.getResources().getString(R.string.common_download_text_state_installation);
                textColorRes = android.R.color.white;
                setBackgroundResource(R.drawable.common_appdetail_detail_download_green);
                currentProgress = 0;
                break;
            case 6:
                text = context.getResources().getString(R.string.common_download_text_state_open);
                textColorRes = android.R.color.white;
                setBackgroundResource(R.drawable.common_appdetail_detail_download_blue);
                currentProgress = 0;
                break;
            case 7:
                text = context.getResources().getString(R.string.common_download_text_state_update);
                textColorRes = android.R.color.white;
                setBackgroundResource(R.drawable.common_appdetail_detail_download_green);
                currentProgress = 0;
                break;
            // Unknown state codes fall back to the same look as state 0.
            default:
                setBackgroundResource(R.drawable.common_appdetail_detail_download_blue);
                textColorRes = android.R.color.white;
                text = context.getResources().getString(R.string.common_download_text_state_download);
                currentProgress = 0;
                break;
        }
        // The color is applied once after the switch, so every branch only has to choose a
        // resource id.
        paint.setColor(context.getResources().getColor(textColorRes));
        setProgress(currentProgress);
        // Forces a redraw even when the progress value did not change, so the new label and color
        // still appear.
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            // Subtracting the bounds' center, not half the text width, corrects for glyphs that do
            // not start at the origin and sit above the baseline; e.g. a 200x40 view with bounds
            // left 1, right 61, top -12, bottom 0 gives x = 100 - 31 = 69 and y = 20 - (-6) = 26
            // as the baseline.
            paint.getTextBounds(text, 0, text.length(), textBounds);//获得文字的长度,交由textBounds来保存
            int x = getWidth() / 2 - textBounds.centerX();//计算文字的中心点
            int y = getHeight() / 2 - textBounds.centerY();
            canvas.drawText(text, x, y, paint);
        }
    }
}
