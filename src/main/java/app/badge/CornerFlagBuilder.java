/*
 * Fills the inherited flag from video data through chained calls. Each call does nothing once a
 * flag is set, so the order of calls decides priority; for example, applyFlagType(2) followed by
 * applyFlagType(1) keeps the hot badge.
 */
package app.badge;

import android.text.TextUtils;

public class CornerFlagBuilder extends CornerFlag {

    /**
     * 根据视频类型设置额外角标
     */
    public CornerFlagBuilder applyType(int videoType) {
        if (!isUnset()) return this;
        if (videoType == 2) {
            // type == 1 is passed as the VIP argument; because the inherited getExtraFlag returns
            // 0, a videoType of 2 still leaves the flag unset.
            setFlagRes(getExtraFlag(type == 1));
        }
        return this;
    }

    /**
     * 根据视频AdvanceTag属性,决定右上角角标类型
     */
    public CornerFlagBuilder applyAdvanceTag(String advanceTag, boolean vip) {
        if (isUnset() && !TextUtils.isEmpty(advanceTag)) {
            // Either marker phrase anywhere in the tag selects the extra flag; the check above
            // skips null or empty tags.
            if (advanceTag.contains("提前听") || advanceTag.contains("提前看")) {
                setFlagRes(getExtraFlag(vip));
            }
        }
        return this;
    }

    /**
     * 根据角标类型设置右上角角标
     */
    public CornerFlagBuilder applyFlagType(int cornerType) {
        if (!isUnset()) return this;
        // Codes other than 1, 2, 3 and 7 leave the flag unset, so later calls can still set it.
        switch (cornerType) {
            case 1://new
                setFlagRes(getNewFlag());
                break;
            case 2://hot
                setFlagRes(getHotFlag());
                break;
            case 3://recommend
                setFlagRes(getRecommendFlag());
                break;
            case 7://subject
                setFlagRes(getSubjectFlag());
                break;
        }
        return this;
    }
}
