/*
 * Maps a mark tag string to a drawable resource id by exact match.
 */
package flag;

import com.ralbetec.android.engine.R;

/**
 * The corner image of a page item's mark tag (新 new, 热 hot, 荐 recommended, 专题 subject); 0 for a tag that
 * shows no image (无 none, and any other).
 */
public final class FlagFactory {

    /**
     * No instances; only the static create is used.
     */
    private FlagFactory() {
    }

    public static int create(String tag) {
        if (tag == null) {
            return 0;
        }
        // A String switch compares with equals, so a tag with extra spaces or other text falls to
        // default and yields 0.
        switch (tag) {
            case "新":
                return R.drawable.common_flag_new;
            case "热":
                return R.drawable.common_flag_hot;
            case "荐":
                return R.drawable.common_flag_recommend;
            case "专题":
                return R.drawable.common_flag_subject;
            default:
                return 0;
        }
    }
}
