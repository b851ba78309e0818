/*
 * A HorizontalScrollView whose findFocus hides the scroll view's own focus while
 * FocusHelper.fromHistory is set. Focus held by a descendant is still returned as usual.
 */
package com.ralbetec.jalnoren.ott.search.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.ralbetec.jalnoren.ott.search.utils.FocusHelper;

import app.log2.Logger;

public class SearchPageRootScrollView extends HorizontalScrollView {
    public SearchPageRootScrollView(Context context) {
        super(context);
    }

    @Override
    public View findFocus() {
        View focus=super.findFocus();
        // Returns null only when the scroll view itself holds focus and the flag is set; every
        // other result is logged and returned.
        if (focus==this&&FocusHelper.fromHistory){
            return null;
        }else {
            Logger.logVerbose("HsvRoot->findFocus>>> : " + focus);
            return focus;
        }
    }

    public SearchPageRootScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchPageRootScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
