/*
 * Forwards to AreaUtils unchanged, so both methods are true only for the value 1;
 * getHeaderPosition answers whether the title sits outside.
 */
package app.area2;

/**
 * The item renderers' name for AreaUtils' header checks.
 */
public class AreaHeaderHelper {
    public static boolean getHeaderPosition(int contentHeaderPosition) {
        return AreaUtils.isOuterTitle(contentHeaderPosition);
    }

    public static boolean isHeaderShow(int contentHeaderShow) {
        return AreaUtils.isHeaderShow(contentHeaderShow);
    }
}
