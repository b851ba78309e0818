/*
 * Holds one drawable resource id for a corner badge and shows it on an ImageView, treating 0 as no
 * badge. The getters supply the badge resources that subclasses choose from, and type is a
 * protected field that CornerFlagBuilder reads.
 */
package app.badge;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

import com.ralbetec.jalnoren.base.R;

public class CornerFlag {

    /**
     * Zero means unset: isUnset reports it, and applyTo hides the view for it.
     */
    private int resId;

    protected int type = 0;

    protected boolean isUnset() {
        return resId == 0;
    }

    public void applyTo(ImageView view) {
        if (view == null) return;
        if (resId == 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setImageResource(resId);
            view.setVisibility(View.VISIBLE);
        }
    }

    public CornerFlag setFlagRes(@DrawableRes int resId) {
        this.resId = resId;
        return this;
    }

    public int getHotFlag() {
        return R.drawable.common_flag_hot;
    }

    public int getNewFlag() {
        return R.drawable.common_flag_new;
    }

    /**
     * Returns 0 for either argument, so setting this flag leaves it unset.
     */
    public int getExtraFlag(boolean isJoyVip) {
        return 0;
    }

    public int getRecommendFlag() {
        return R.drawable.common_flag_recommend;
    }

    public int getSubjectFlag() {
        return R.drawable.common_flag_subject;
    }
}
