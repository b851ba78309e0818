package app.identity;

import java.util.Comparator;
import java.util.Locale;
import java.util.Objects;
import java.util.TreeMap;

public class MapUtils {
    /**
     * Check if a key is one of the reserved header keys
     *
     * @param key The header key to check
     * @return true if the key is a reserved header, false otherwise
     */
    public static boolean isReservedHeaderKey(String key) {
        // Matching is exact and case-sensitive, so "accesstoken" is not reserved.
        if ("AccessToken".equals(key)) return true;
        if ("HeaderMD5".equals(key)) return true;
        if ("ProductID".equals(key)) return true;
        if ("EncryptType".equals(key)) return true;
        if ("ContentMD5".equals(key)) return true;
        if ("SignatureMD5".equals(key)) return true;
        if ("SignatureStamp".equals(key)) return true;
        return false;
    }

    public static <T> T requireNonNull(T value, String message) {
        Objects.requireNonNull(value, message);
        return value;
    }

    /**
     * Keys that differ only in case collide. A later put replaces the value but keeps the first
     * key's spelling.
     */
    public static TreeMap<String, String> createCaseInsensitiveMap() {
        return new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.toLowerCase(Locale.ENGLISH).compareTo(o2.toLowerCase(Locale.ENGLISH));
            }
        });
    }

    /**
     * Plain String order, so uppercase sorts before lowercase: "Z" comes before "a". Null keys
     * throw.
     */
    public static TreeMap<String, Object> createTreeMap() {
        return new TreeMap<>(new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                return o1.compareTo(o2);
            }
        });
    }
}
