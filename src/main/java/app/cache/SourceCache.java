/*
 * Stores and looks up SourceInfo records keyed by a url string.
 */
package app.cache;

import videocache.SourceInfo;

public interface SourceCache {
     void save(String url, SourceInfo sourceInfo);

    SourceInfo  get(String url);
}
