/*
 * Parses layout strings of the form rows-separator-columns, such as "2*3" or "1+D", where either
 * side may be "D". getSplitRegex picks the separator, preferring "*" when both appear.
 * getColumnCount and calcVisibleCount split on it and require exactly two parts. isFullRowLayout
 * detects the "1*D" or "1+D" case, which calcVisibleCount handles before any other parsing.
 * Strings without a separator, or with a split that gives other than two parts, yield 0 or false.
 */
package app.pagelayout;

import android.text.TextUtils;

import com.ralbetec.android.engine.utils.ConfigManager;

import java.util.regex.Pattern;

public class LayoutSpecParser {
    private static Pattern NUMBER_PATTERN = Pattern.compile("[0-9]*");

    /**
     * Returns the number after the separator, e.g. "2*3" gives 3; "2*3*4" gives 0, and "3*" also
     * gives 0 because String.split drops the trailing empty part and leaves one element.
     */
    public static int getColumnCount(String layoutSpec) {
        String regex = getSplitRegex(layoutSpec);
        if (!TextUtils.isEmpty(regex)) {
            String[] spans = layoutSpec.split(regex);
            if (spans.length != 2) {
                return 0;
            }
            // 字符串布局如：1*3，第二位永远代表每行的列数
            return ConfigManager.parseIntSafely(spans[1]);
        }
        return 0;
    }

    /**
     * Both separators are regex metacharacters, hence the escapes; "*" is checked first, so
     * "2*3+1" splits on "*" only.
     */
    public static String getSplitRegex(String layoutSpec) {
        String regex = "";
        if (layoutSpec.contains("*")) {
            regex = "\\*";
        } else if (layoutSpec.contains("+")) {
            regex = "\\+";
        }
        return regex;
    }

    /**
     * 计算显示个数，根据布局
     */
    public static int calcVisibleCount(String layoutSpec, int dataSize, int columnSize, int showRow) {
        // One row of all items: with showRow 0 every item is visible, otherwise the count is
        // capped, e.g. 10 items with showRow 3 gives 3.
        if (isFullRowLayout(layoutSpec)) {
            return showRow > 0 ? Math.min(dataSize, showRow) : dataSize;
        }
        String regex = getSplitRegex(layoutSpec);
        if (!TextUtils.isEmpty(regex)) {
            String[] spans = layoutSpec.split(regex);
            if (spans.length != 2) {
                return 0;
            }
            // A positive caller-supplied column count wins; otherwise it comes from the spec,
            // where "D" makes all items one row.
            if (columnSize <= 0) {
                if ("D".equals(spans[1])) {
                    columnSize = dataSize;
                } else {
                    columnSize = ConfigManager.parseIntSafely(spans[1]);
                }
            }
            // Stops the modulo below from dividing by zero when neither the caller nor the spec
            // gives a column count.
            if (columnSize == 0) {
                return 0;
            }
            // Unlimited rows keep only complete rows, e.g. 10 items with 3 columns gives 9.
            if ("D".equals(spans[0])) {
                return dataSize - dataSize % columnSize;
            }
            // Fixed rows cap the count, e.g. "2*3" with 10 items gives 6; with 5 items it drops
            // the partial row and gives 3. The result never exceeds dataSize.
            int maxRow = ConfigManager.parseIntSafely(spans[0]);
            int maxCount = maxRow * columnSize;
            if (dataSize < maxCount) {
                return dataSize - dataSize % columnSize;
            }
            return maxCount;
        }
        return 0;
    }

    /**
     * True only for "1*D" or "1+D".
     */
    public static boolean isFullRowLayout(String layoutSpec) {
        String regex = getSplitRegex(layoutSpec);
        if (TextUtils.isEmpty(regex)) {
            return false;
        }
        String[] spans = layoutSpec.split(regex);
        if (spans.length != 2) {
            return false;
        }
        if ("1".equals(spans[0]) && "D".equals(spans[1])) {
            return true;
        }
        return false;
    }
}
