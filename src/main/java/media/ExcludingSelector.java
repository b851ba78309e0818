/*
 * Picks one base URL from a list and lets callers exclude failing ones for a time, by service
 * location or by priority. getAvailableVariants first drops expired exclusions and then filters.
 * selectVariant takes the group with the lowest priority number and, if that group has several
 * members, makes a weighted random pick. The pick is cached per group makeup, so the same
 * candidates keep getting the same choice until reset clears the exclusions and the cache.
 */
package media;

import com.google.android.exoplayer2.util.Util;

import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import com.google.android.exoplayer2.source.dash.manifest.BaseUrl;

public final class ExcludingSelector {

  private final Random random;
  private final Map<String, Long> excludedNames;
  private final Map<Integer, Long> excludedIds;
  /**
   * Keyed by the sorted (serviceLocation, weight) list of the top group, so an identical group
   * reuses its earlier pick.
   */
  private final Map<List<Pair<String, Integer>>, BaseUrl> selectionCache;

  public ExcludingSelector() {
    this(new Random());
  }

  @Nullable
  public BaseUrl selectVariant(List<BaseUrl> variants) {
    List<BaseUrl> available = getAvailableVariants(variants);
    // With no candidates this returns null; a single candidate is returned without sorting or
    // caching.
    if (available.size() < 2) {
      return Iterables.getFirst(available, null);
    }

    // Sorting by priority ascending, then by service location, keeps the cache key order stable.
    Collections.sort(available, ExcludingSelector::compareVariants);
    List<Pair<String, Integer>> key = new ArrayList<>();
    int targetId = available.get(0).priority;
    for (int i = 0; i < available.size(); i++) {
      BaseUrl current = available.get(i);
      if (targetId == current.priority) {
        key.add(new Pair<>(current.serviceLocation, current.weight));
      } else {
        // A lone top-priority candidate is returned directly and never cached.
        if (key.size() == 1) {
          return available.get(0);
        }
        break;
      }
    }

    BaseUrl selection = selectionCache.get(key);
    if (selection == null) {
      // Only the first key.size() entries, the top-priority group, are weighed.
      selection = pickWeighted(available.subList(0, key.size()));
      selectionCache.put(key, selection);
    }
    return selection;
  }

  /**
   * Excludes by location, and also by priority unless the priority is Integer.MIN_VALUE. An
   * existing longer exclusion is kept.
   */
  public void exclude(BaseUrl variant, long durationMs) {
    long expiration = SystemClock.elapsedRealtime() + durationMs;
    putExpiration(variant.serviceLocation, expiration, excludedNames);
    if (variant.priority != Integer.MIN_VALUE) {
      putExpiration(variant.priority, expiration, excludedIds);
    }
  }

  public int countAvailableIds(List<BaseUrl> variants) {
    Set<Integer> ids = new HashSet<>();
    List<BaseUrl> available = getAvailableVariants(variants);
    for (int i = 0; i < available.size(); i++) {
      ids.add(available.get(i).priority);
    }
    return ids.size();
  }

  public void reset() {
    excludedNames.clear();
    excludedIds.clear();
    selectionCache.clear();
  }

  private List<BaseUrl> getAvailableVariants(List<BaseUrl> variants) {
    long now = SystemClock.elapsedRealtime();
    removeExpired(now, excludedNames);
    removeExpired(now, excludedIds);
    List<BaseUrl> available = new ArrayList<>();
    for (int i = 0; i < variants.size(); i++) {
      BaseUrl candidate = variants.get(i);
      if (!excludedNames.containsKey(candidate.serviceLocation)
          && !excludedIds.containsKey(candidate.priority)) {
        available.add(candidate);
      }
    }
    return available;
  }

  /**
   * Walks the cumulative weights. With weights 1 and 3 the total is 4: target 0 picks the first
   * and targets 1 to 3 pick the second. Weights must sum to more than zero, or nextInt throws.
   */
  private BaseUrl pickWeighted(List<BaseUrl> variants) {
    int total = 0;
    for (int i = 0; i < variants.size(); i++) {
      total += variants.get(i).weight;
    }
    int target = random.nextInt(total);
    int current = 0;
    for (int i = 0; i < variants.size(); i++) {
      BaseUrl entry = variants.get(i);
      current += entry.weight;
      if (target < current) {
        return entry;
      }
    }
    return Iterables.getLast(variants);
  }

  private static int compareVariants(BaseUrl left, BaseUrl right) {
    int idCompare = Integer.compare(left.priority, right.priority);
    if (idCompare != 0) {
      return idCompare;
    }
    return left.serviceLocation.compareTo(right.serviceLocation);
  }

  /**
   * Keeps the later of the old and new expiry; an existing 5000 with a new 3000 stays 5000.
   */
  private static <T> void putExpiration(T key, long expiration, Map<T, Long> map) {
    long updated = expiration;
    if (map.containsKey(key)) {
      updated = Math.max(expiration, Util.castNonNull(map.get(key)));
    }
    map.put(key, updated);
  }

  /**
   * Keys are collected first and removed afterwards, so the map isn't changed while its entry set
   * is iterated. An expiry equal to now counts as expired.
   */
  private static <T> void removeExpired(long now, Map<T, Long> map) {
    List<T> expired = new ArrayList<>();
    for (Map.Entry<T, Long> entry : map.entrySet()) {
      if (entry.getValue() <= now) {
        expired.add(entry.getKey());
      }
    }
    for (int i = 0; i < expired.size(); i++) {
      map.remove(expired.get(i));
    }
  }

  /**
   * Unlike countAvailableIds, this counts priorities without applying exclusions.
   */
  public static int countDistinctIds(List<BaseUrl> variants) {
    Set<Integer> ids = new HashSet<>();
    for (int i = 0; i < variants.size(); i++) {
      ids.add(variants.get(i).priority);
    }
    return ids.size();
  }

  /**
   * Takes the Random as a parameter so tests can make the picks repeatable.
   */
  @VisibleForTesting
  ExcludingSelector(Random random) {
    this.random = random;
    excludedNames = new HashMap<>();
    excludedIds = new HashMap<>();
    selectionCache = new HashMap<>();
  }
}
