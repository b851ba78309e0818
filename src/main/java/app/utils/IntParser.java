/*
 * Parses a decimal int and returns 0 for null or invalid text, so "0" and "abc" both give 0.
 */
package app.utils;

public class IntParser {

    public static Integer parseIntOrZero(String stringValue) {
        Integer intValue = 0;
        try {
            intValue = Integer.parseInt(stringValue);
        } catch (NumberFormatException e) {
        }

        return intValue;
    }

}
