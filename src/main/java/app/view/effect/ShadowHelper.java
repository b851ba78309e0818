/*
 * Paints a filled rounded rectangle, with an optional outer drop shadow and an optional inner
 * blur, behind a view's content. init reads colors, widths, offsets and the corner radius, scales
 * widths by ScaleUtil.getScale(), and decides which Paint objects to build; draw then uses
 * whichever exist on a rectangle inset by the shadow size. adjustMargins shifts the view's margins
 * by the shadow size for RelativeLayout and LinearLayout parents, and remembers the result so that
 * repeated calls do not shift them again.
 */
package app.view.effect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.autolayout.R;
import tb.ScaleUtil;

public class ShadowHelper {

    /**
     * Color of the filled rectangle; when an inner blur is set up, this color goes to the blur
     * pass and innerColor fills the rectangle.
     */
    private int shadowColor = 0;
    private int innerColor = 0;
    private int innerWidth = 0;
    private int outsideColor = 0;
    /**
     * Blur radius of the outer shadow in pixels, and also how far draw and adjustMargins inset the
     * rectangle on each side.
     */
    private int outsideWidth = 0;
    private float radius = 0;
    private int offsetX = 0;
    private int offsetY = 0;
    View view;
    private Paint fillPaint;
    private RectF shadowRect;
    private Paint shadowPaint;
    private Paint innerPaint;
    private BlurMaskFilter blurFilter;

    /**
     * Margins written by the last adjustment; -100 is only a starting value that differs from
     * typical margins, so the first call adjusts.
     */
    int savedLeftMargin = -100;
    int savedTopMargin = -100;
    int savedRightMargin = -100;
    int savedBottomMargin = -100;

    public void init(View view, AttributeSet attrs) {
        this.view = view;
        // Switched to a software layer before any drawing, since Android renders BlurMaskFilter
        // only in software.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        if (attrs == null) {
            //没有属性
        } else if (view != null) {
            Context context = view.getContext();
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoShadowView);
            shadowColor = a.getColor(R.styleable.AutoShadowView_auto_shadow_color, 0);
            innerColor = a.getColor(R.styleable.AutoShadowView_auto_shadow_inner_color, 0);
            // Float attributes are scaled and then truncated to int, so inner_width 4 at scale 1.5
            // gives 6, and 4.5 at scale 1.5 gives 6 as well.
            innerWidth = (int) (a.getFloat(R.styleable.AutoShadowView_auto_shadow_inner_width, 0) * ScaleUtil.getScale());
            outsideColor = a.getColor(R.styleable.AutoShadowView_auto_shadow_outside_color, 0);
            outsideWidth = (int) (a.getFloat(R.styleable.AutoShadowView_auto_shadow_outside_width, 0) * ScaleUtil.getScale());
            offsetX = (int) (a.getFloat(R.styleable.AutoShadowView_auto_shadow_outside_dx, 0) * ScaleUtil.getScale());
            offsetY = (int) (a.getFloat(R.styleable.AutoShadowView_auto_shadow_outside_dy, 0) * ScaleUtil.getScale());
            radius = a.getFloat(R.styleable.AutoShadowView_auto_shadow_radius, 0) * ScaleUtil.getScale();
        }
        shadowRect = new RectF(0f, 0f, 0f, 0f);
        // A missing outer width or color gives a plain fill paint with no shadow layer; after init
        // exactly one of fillPaint and shadowPaint is non-null.
        if (outsideWidth == 0 || outsideColor == 0) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fillPaint.setStyle(Paint.Style.FILL);
            fillPaint.setAntiAlias(true);
            fillPaint.setColor(shadowColor);
        } else {
            shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            shadowPaint.setStyle(Paint.Style.FILL);
            shadowPaint.setAntiAlias(true);
            shadowPaint.setColor(shadowColor);
            shadowPaint.setShadowLayer(outsideWidth, offsetX, offsetY, outsideColor);
        }
        // The inner blur needs both a color and a width; BlurMaskFilter with INNER blurs only
        // inside the shape's edge, and the base paint switches to innerColor underneath it.
        if (innerColor != 0 && innerWidth != 0) {
            innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            innerPaint.setStyle(Paint.Style.FILL);
            innerPaint.setAntiAlias(true);
            innerPaint.setColor(shadowColor);
            blurFilter = new BlurMaskFilter(innerWidth, BlurMaskFilter.Blur.INNER);
            innerPaint.setMaskFilter(blurFilter);
            if (fillPaint != null) {
                fillPaint.setColor(innerColor);
            }
            if (shadowPaint != null) {
                shadowPaint.setColor(innerColor);
            }
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
    }

    public void draw(Canvas canvas) {
        if (view == null) {
            return;
        }
        //move the content in when draw shadow
        shadowRect.left = (float) outsideWidth + offsetX;
        // Each side is inset by outsideWidth plus the offset, so the offset shrinks the rectangle
        // on both sides and does not shift it. Example: width 100, outsideWidth 8, offsetX 2 gives
        // left 10 and right 90.
        shadowRect.top = (float) outsideWidth + offsetY;
        shadowRect.right = view.getWidth() - outsideWidth - offsetX;
        shadowRect.bottom = view.getHeight() - outsideWidth - offsetY;
        if (shadowPaint != null) {
            canvas.drawRoundRect(shadowRect, radius, radius, shadowPaint);
        } else {
            canvas.drawRoundRect(shadowRect, radius, radius, fillPaint);
        }
        // The inner blur pass is drawn over the same rectangle, after the base fill.
        if (innerPaint != null) {
            canvas.drawRoundRect(shadowRect, radius, radius, innerPaint);
        }
    }

    // 按阴影宽度和偏移调整 view 的 margin，已调整过则跳过
    public void adjustMargins(int shadowLeft, int shadowTop) {
        // Each margin is reduced by outsideWidth plus the offset and stored; a later call finds
        // the margins equal to the stored ones and skips, but any outside change to them triggers
        // a further reduction. Example: leftMargin 20, outsideWidth 8, offsetX 2 gives 10.
        if (view.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            if (params.leftMargin != savedLeftMargin
                    || params.topMargin != savedTopMargin
                    || params.rightMargin != savedRightMargin
                    || params.bottomMargin != savedBottomMargin) {
                savedLeftMargin = params.leftMargin - outsideWidth - this.offsetX;
                savedTopMargin = params.topMargin - outsideWidth - this.offsetY;
                savedRightMargin = params.rightMargin - outsideWidth - this.offsetX;
                savedBottomMargin = params.bottomMargin - outsideWidth - this.offsetY;
                params.setMargins(savedLeftMargin, savedTopMargin, savedRightMargin, savedBottomMargin);
                view.setLayoutParams(params);
            }
        } else if (view.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            if (params.leftMargin != savedLeftMargin
                    || params.topMargin != savedTopMargin
                    || params.rightMargin != savedRightMargin
                    || params.bottomMargin != savedBottomMargin) {
                savedLeftMargin = params.leftMargin - outsideWidth - this.offsetX;
                savedTopMargin = params.topMargin - outsideWidth - this.offsetY;
                savedRightMargin = params.rightMargin - outsideWidth - this.offsetX;
                savedBottomMargin = params.bottomMargin - outsideWidth - this.offsetY;
                params.setMargins(savedLeftMargin, savedTopMargin, savedRightMargin, savedBottomMargin);
                view.setLayoutParams(params);
            }
        }
    }

}
