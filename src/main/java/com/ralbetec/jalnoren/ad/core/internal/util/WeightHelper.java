/*
 * Picks one element of a list at random, with a chance proportional to its positive weight, and
 * picks uniformly when no element weighs anything. getRandomWithWeight calls getSum first, and
 * both skip the same items (null, or weight 0 or less), so the draw lands inside the list. All
 * instances share one static Random.
 */
package com.ralbetec.jalnoren.ad.core.internal.util;

import java.util.List;
import java.util.Random;

/**
 * Draws one item from a list at random, each item as likely as its weight.
 */
public class WeightHelper<T extends WeightHelper.IWeight> {

    public interface IWeight {
        int getWeight();
    }

    private static Random sRandom = new Random();

    /**
     * The sum of the positive weights; items weighing 0 or less count nothing.
     */
    public int getSum(List<T> list) {
        int sum = 0;
        if (list != null) {
            for (T item : list) {
                if (item != null && item.getWeight() > 0) {
                    sum += item.getWeight();
                }
            }
        }
        return sum;
    }

    /**
     * One item drawn by weight; when no item weighs anything, each is equally likely. Null for a
     * null or empty list.
     */
    public T getRandomWithWeight(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        int sum = getSum(list);
        if (sum <= 0) {
            // Every weight is zero or less, or every item is null, so the pick is made by index;
            // the item returned can itself be null.
            return list.get(sRandom.nextInt(list.size()));
        }
        // Worked example: weights 2, 0 and 3 give a sum of 5, so point is 0 to 4. With point 1,
        // subtracting 2 gives -1 and the first item is returned. With point 3, subtracting 2
        // leaves 1, the zero-weight item is skipped, and 1 - 3 = -2 returns the third item.
        int point = sRandom.nextInt(sum);
        for (T item : list) {
            if (item == null || item.getWeight() <= 0) {
                continue;
            }
            point -= item.getWeight();
            if (point < 0) {
                return item;
            }
        }
        // The loop has already returned unless getWeight answers differently than it did during
        // getSum. In that case the last item is returned, which may be null or weigh nothing.
        return list.get(list.size() - 1);
    }
}
