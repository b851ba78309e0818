/*
 * Reports whether an int is exactly 2.
 */
package app.utils;

public class IntChecks {

    public static boolean isValueTwo(int value) {
        if (value == 2) {
            return true;
        }

        return false;
    }

}
