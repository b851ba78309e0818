/*
 * Sums per-area counts kept in a map keyed by area position, giving the total for all areas before
 * a given position.
 */
package app.area2;

import app.log2.Logger;

import java.util.HashMap;
import java.util.Map;

public class AreaPosHelper {
    private Map<Integer, Integer> countByArea = new HashMap<>();

    public int getLastAreaCount(int pos) {
        int count = 0;
        // Walks from pos-1 down to 0 and skips missing keys, so pos 0 or less returns 0. With
        // counts {0:3, 2:5}, pos 3 gives 8.
        for (int i = pos - 1; i >= 0; i--) {
            if (countByArea.containsKey(i)) {
                count += countByArea.get(i);
            }
        }
        Logger.logInfo("AreaPosHelper", "getLastAreaCount " + count);
        return count;
    }
}
