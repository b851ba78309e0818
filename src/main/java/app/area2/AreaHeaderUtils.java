/*
 * Same checks as AreaHeaderHelper: toPosition is true for an outer title (1), and toVisible for a
 * shown header (1).
 */
package app.area2;

/**
 * The promo renderers' name for AreaUtils' header checks.
 */
public class AreaHeaderUtils {
    public static boolean toPosition(int contentHeaderPosition) {
        return AreaUtils.isOuterTitle(contentHeaderPosition);
    }

    public static boolean toVisible(int contentHeaderShow) {
        return AreaUtils.isHeaderShow(contentHeaderShow);
    }
}
