/*
 * SourceCache that stores nothing: save discards its arguments and get always returns null.
 */
package app.cache;

import videocache.SourceInfo;

public class NullSourceCache implements SourceCache {

    @Override
    public void save(String url, SourceInfo data) {
        //pass
    }

    @Override
    public SourceInfo get(String url) {
        return null;
    }
}
