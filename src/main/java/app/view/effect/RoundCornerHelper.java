/*
 * Reads corner radii from layout attributes and clips a host view to a rounded shape. init must
 * run first: it stores the view, resolves the radii, and then either installs an outline provider
 * for a positive uniform radius or, when the view has no background, switches it to a software
 * layer. The host's draw code calls applyClip with its canvas, which builds a Path from the four
 * corner radii, keeps it until the view's size changes, and clips to it. setRadiusAll changes the
 * uniform radius at runtime and moves between outline clipping and path clipping.
 */
package app.view.effect;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.ralbetec.jalnoren.autolayout.R;
import tb.ScaleUtil;
import ub.LayoutDirectionUtil;

public class RoundCornerHelper {
    /**
     * 统一设置的圆角半径
     */
    private float radiusAll = 0f;
    /**
     * 左上圆角半径
     */
    private float radiusLeftTop = 0f;
    /**
     * 右上圆角半径
     */
    private float radiusRightTop = 0f;
    /**
     * 左下圆角半径
     */
    private float radiusLeftBottom = 0f;
    /**
     * 右下圆角半径
     */
    private float radiusRightBottom = 0f;


    /**
     * Host view set by init; applyClip does nothing while it is null, but setRadiusAll uses it
     * directly, so init must come first.
     */
    View view;
    /**
     * Clip path reused across draws; rebuilt only when null or when the view size differs from
     * cachedWidth/cachedHeight.
     */
    Path clipPath;

    /**
     * Size the current clipPath was built for; starting at 0 forces a build on the first draw with
     * a laid-out view.
     */
    private float cachedWidth = 0f;
    private float cachedHeight = 0f;

    public void init(View view, AttributeSet attrs) {
        if (view == null) {
            return;
        }
        this.view = view;
        if (attrs == null) {
            //没有属性
        } else {
            Context context = view.getContext();
            // The TypedArray is released at the end of this branch, so every attribute read has to
            // happen before that.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoRoundImageView);
            String scaleAuto = a.getString(R.styleable.AutoRoundImageView_auto_scale_all);
            float scaleValue = ScaleUtil.parseScale(scaleAuto);
            // A *_dimen attribute in pixels wins; only when it resolves to 0 is the unitless float
            // attribute used, multiplied by ScaleUtil.getScale() and the per-view auto_scale_all
            // factor. Example: round_all 10, global scale 1.5 and factor 1 give 15 px.
            radiusAll = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_all_dimen, 0);
            if (radiusAll == 0)
                radiusAll = a.getFloat(R.styleable.AutoRoundImageView_round_all, 0) * ScaleUtil.getScale() * scaleValue;
            radiusLeftTop = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_left_top_dimen, 0);
            if (radiusLeftTop == 0)
                radiusLeftTop = a.getFloat(R.styleable.AutoRoundImageView_round_left_top, 0) * ScaleUtil.getScale() * scaleValue;
            radiusRightTop = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_right_top_dimen, 0);
            if (radiusRightTop == 0)
                radiusRightTop = a.getFloat(R.styleable.AutoRoundImageView_round_right_top, 0) * ScaleUtil.getScale() * scaleValue;
            radiusLeftBottom = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_left_bottom_dimen, 0);
            if (radiusLeftBottom == 0)
                radiusLeftBottom = a.getFloat(R.styleable.AutoRoundImageView_round_left_bottom, 0) * ScaleUtil.getScale() * scaleValue;
            radiusRightBottom = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_right_bottom_dimen, 0);
            if (radiusRightBottom == 0)
                radiusRightBottom = a.getFloat(R.styleable.AutoRoundImageView_round_right_bottom, 0) * ScaleUtil.getScale() * scaleValue;

            //按 start/end 设置的半径，随布局方向映射到左右
            float startTop = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_start_top_dimen, 0);
            if (startTop == 0)
                startTop = a.getFloat(R.styleable.AutoRoundImageView_round_start_top, 0) * ScaleUtil.getScale() * scaleValue;
            float startBottom = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_start_bottom_dimen, 0);
            if (startBottom == 0)
                startBottom = a.getFloat(R.styleable.AutoRoundImageView_round_start_bottom, 0) * ScaleUtil.getScale() * scaleValue;
            float endTop = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_end_top_dimen, 0);
            if (endTop == 0)
                endTop = a.getFloat(R.styleable.AutoRoundImageView_round_end_top, 0) * ScaleUtil.getScale() * scaleValue;
            float endBottom = a.getDimensionPixelSize(R.styleable.AutoRoundImageView_round_end_bottom_dimen, 0);
            if (endBottom == 0)
                endBottom = a.getFloat(R.styleable.AutoRoundImageView_round_end_bottom, 0) * ScaleUtil.getScale() * scaleValue;

            // Positive start/end radii override the left/right ones: left-to-right maps start to
            // left and end to right, right-to-left swaps them, so startTop 12 under RTL sets
            // radiusRightTop to 12.
            boolean rtl = LayoutDirectionUtil.isRtl(view);
            if(startTop > 0){
                if(rtl){
                    radiusRightTop = startTop;
                }else{
                    radiusLeftTop = startTop;
                }
            }
            if(endTop > 0){
                if(rtl){
                    radiusLeftTop = endTop;
                }else{
                    radiusRightTop = endTop;
                }
            }
            if(startBottom > 0){
                if(rtl){
                    radiusRightBottom = startBottom;
                }else{
                    radiusLeftBottom = startBottom;
                }
            }
            if(endBottom > 0){
                if(rtl){
                    radiusLeftBottom = endBottom;
                }else{
                    radiusRightBottom = endBottom;
                }
            }

            a.recycle();
        }
        // A positive uniform radius is clipped by the view's outline, and applyClip then skips
        // path clipping; the provider reads radiusAll on each query, so later values apply once
        // the outline is rebuilt.
        if (radiusAll > 0) {
            view.setClipToOutline(true);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusAll);
                }
            });
        } else {
            // 没有背景时使用软件层绘制
            if (view.getBackground() == null) {
                // Otherwise the per-corner path from applyClip does the clipping, and the view is
                // switched to a software layer only when it has no background drawable.
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
        }
    }

    /**
     * Call from the host's draw before its content is drawn, because a canvas clip only affects
     * drawing issued after it.
     */
    public void applyClip(Canvas canvas) {
        if (view == null) {
            return;
        }
        // A zero size means no layout yet; returning here keeps a 0x0 path from being built and
        // cached.
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return;
        }
        if (radiusAll > 0) {
            // 已通过 view 的 outlineProvider 裁切
            return;
        }
        if (clipPath == null || cachedWidth != view.getWidth() || cachedHeight != view.getHeight()) {
            if (radiusAll != 0) {
                clipPath = createRoundPath(radiusAll, radiusAll, radiusAll, radiusAll);
            } else if (radiusLeftTop + radiusRightTop + radiusRightBottom + radiusLeftBottom != 0) {
                clipPath = createRoundPath(radiusLeftTop, radiusRightTop, radiusRightBottom, radiusLeftBottom);
            }
            cachedWidth = view.getWidth();
            cachedHeight = view.getHeight();
        }
        if (clipPath != null) {
            canvas.clipPath(clipPath);
        }
    }


    /**
     * Traces the outline clockwise from below the top-left corner; each corner arc sits in a
     * square of side 2r in that corner, so a 90 degree sweep joins the two straight edges, and a
     * zero radius skips the arc so the lines meet at the corner. Example: width 200 and
     * radiusRightTop 20 give a line to (180,0), then an arc in RectF(160,0,200,40) from 270
     * degrees that ends at (200,20).
     */
    private Path createRoundPath(float radiusLeftTop, float radiusRightTop, float radiusRightBottom, float radiusLeftBottom) {
        Path path = new Path();
        path.reset();
        // 从左上角的左边下方开始
        path.moveTo(0f, radiusLeftTop);
        if (radiusLeftTop > 0) {
            path.arcTo(new RectF(0f, 0f, radiusLeftTop * 2f, radiusLeftTop * 2f),
                    180f, 90f);
        }
        // 到右上角左侧
        path.lineTo(view.getWidth() - radiusRightTop, 0f);
        if (radiusRightTop > 0) {
            path.arcTo(new RectF(view.getWidth() - radiusRightTop * 2f, 0f, view.getWidth(), radiusRightTop * 2f),
                    270f, 90f);
        }
        // 到右下角上方
        path.lineTo(view.getWidth(), view.getHeight() - radiusRightBottom);
        if (radiusRightBottom > 0) {
            path.arcTo(new RectF(view.getWidth() - radiusRightBottom * 2f, view.getHeight() - radiusRightBottom * 2f,
                    view.getWidth(), view.getHeight()), 0f, 90f);
        }
        // 到左下角右侧
        path.lineTo(radiusLeftBottom, view.getHeight());
        if (radiusLeftBottom > 0) {
            path.arcTo(new RectF(0f, view.getHeight() - radiusLeftBottom * 2f, radiusLeftBottom * 2f, view.getHeight()),
                    90f, 90f);
        }

        // 回到起始点
        path.lineTo(0f, radiusLeftTop);
        return path;
    }

    /**
     * 运行时设置四角半径相同
     *
     * @param radius 四角圆角半径
     */
    public void setRadiusAll(final float radius) {
        // Needs the view from init. A positive value clips by outline; zero or less turns outline
        // clipping off and hands clipping back to applyClip, whose path is rebuilt only when the
        // view size changes.
        radiusAll = radius;
        if (radiusAll > 0) {
            view.setClipToOutline(true);
            view.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radiusAll);
                }
            });
        } else {
            view.setClipToOutline(false);
            // Makes the view query its outline again now that clipping by outline is turned off.
            view.invalidateOutline();
            // 没有背景时使用软件层绘制
            if (view.getBackground() == null) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            // Redraws so that applyClip runs again with the new radius.
            view.invalidate();
        }
    }
}
