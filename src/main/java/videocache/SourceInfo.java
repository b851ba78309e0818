/*
 * Immutable value record for one cached media source; every field is final and set once by the
 * constructor, so an update means building a new instance.
 */
package videocache;

/**
 * What the source cache keeps for one cached media source: its name (the lookup key), url,
 * content length and mime type.
 */
public class SourceInfo {
    public final String name;
    public final String url;
    public final long length;
    public final String mime;

    public SourceInfo(String name, String url, long length, String mime) {
        this.name = name;
        this.url = url;
        this.length = length;
        this.mime = mime;
    }

    /**
     * Prints all four fields for logs, with name, url and mime quoted and length as a bare number.
     */
    @Override
    public String toString() {
        return "SourceInfo{name='" + name + "', url='" + url + "', length=" + length + ", mime='" + mime + "'}";
    }
}
