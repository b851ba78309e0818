/*
 * Two equality tests against 1, shared by AreaHeaderHelper and AreaHeaderUtils.
 */
package app.area2;

/**
 * Reads an area's content-header settings from the engine's field data: contentHeaderShow is 1
 * when the header title shows, contentHeaderPosition is 1 when the title sits outside the card
 * (0, the default, keeps it inside).
 */
public class AreaUtils {
    public static final int HEADER_SHOW = 1;
    public static final int HEADER_POSITION_OUTER = 1;

    /**
     * Any value other than 1, such as 0, 2 or -1, means hidden or inside; unknown values raise no
     * error.
     */
    public static boolean isHeaderShow(int contentHeaderShow) {
        return contentHeaderShow == HEADER_SHOW;
    }

    public static boolean isOuterTitle(int contentHeaderPosition) {
        return contentHeaderPosition == HEADER_POSITION_OUTER;
    }
}
