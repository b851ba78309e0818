/*
 * Final holder of two deprecated static helpers that take a KeyValueStore, a key and a value; one
 * also takes a boolean flag.
 */
package app.config3;

public final class PersistStoreHelper {

    @Deprecated public static void storeValue(KeyValueStore persist, String key, Object object) {
    }

    @Deprecated public static void storeValueFlagged(KeyValueStore persist, String key, Object object, boolean flag) {
    }

}
