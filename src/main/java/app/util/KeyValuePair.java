/*
 * Plain string pair whose package-private fields are set once in the constructor.
 */
package app.util;

/**
 * 键值对
 */
public class KeyValuePair {

    String key;
    String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
