/*
 * Leanback vertical grid that draws the focused child above its siblings and turns off overscroll
 * effects and item animations. The one- and two-argument constructors chain to the three-argument
 * one, which applies all of these settings. getChildDrawingOrder only takes effect because custom
 * drawing order is enabled there.
 */
package com.ralbetec.jalnoren.recommend.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.leanback.widget.VerticalGridView;

import com.ralbetec.jalnoren.base.R;

public class RecommendVerticalGridView extends VerticalGridView {

    public RecommendVerticalGridView(Context context) {
        this(context, null);
    }

    public RecommendVerticalGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendVerticalGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        /*
         * 设置child绘制顺序，保证获得焦点的view在所有view之上
         */
        setChildrenDrawingOrderEnabled(true);
        //子view是否优先获取焦点
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        // Marks the grid itself as having nothing to draw; its children are still drawn.
        setWillNotDraw(true);
        //滚动到顶部或者末尾，不展示overScrollMode
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        //不展示item的动画
        setItemAnimator(null);

    }

    @Override
    public int getChildDrawingOrder(int childCount, int i) {
        // Swaps the focused child with the last drawing slot. Example: with 5 children and focus
        // at index 1, slot 4 draws child 1 and slot 1 draws child 4, so the focused child is drawn
        // on top. A focused child with id clPlayerParent keeps the default order.
        View focusedChild = getFocusedChild();

        /*
         * 没有焦点，或焦点在clPlayerParent上时，按默认顺序绘制
         */
        if (focusedChild != null
                && focusedChild.getId() != R.id.clPlayerParent) {
            //才需要use index Policy
            final int focusPosition = indexOfChild(focusedChild);

            //not in the class implementation, just call parent implementation
            if (focusPosition < 0) {
                return super.getChildDrawingOrder(childCount, i);
            }
            if (i == childCount - 1) {
                //draw the selected child last
                return focusPosition;
            } else if (i == focusPosition) {
                //move the last child in place of the selected child
                return childCount - 1;
            }
        }
        return super.getChildDrawingOrder(childCount, i);
    }
}
