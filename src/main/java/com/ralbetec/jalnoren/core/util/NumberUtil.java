/*
 * Pads list numbers to two digits, and builds the serial label from that padding.
 */
package com.ralbetec.jalnoren.core.util;

/**
 * Numbers as list labels.
 */
public class NumberUtil {

    private NumberUtil() {
    }

    /**
     * A list number of at least two digits: 1 gives "01", 12 gives "12".
     */
    public static String format(int number) {
        // Only 0 to 9 are padded: 7 gives "07", while -3 stays "-3" and 100 stays "100".
        return number >= 0 && number < 10 ? "0" + number : String.valueOf(number);
    }

    /**
     * The serial label before an episode name: the list number and a space, "01 ".
     */
    public static String formatSerial(int number) {
        return format(number) + " ";
    }
}
