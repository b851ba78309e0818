/*
 * Persists a Serializable map under a preferences key. The map is Java-serialized and the bytes
 * are stored as Base64 text through a lazily created SPUtil named "SpTool". readMap reverses these
 * steps. Both map methods swallow exceptions, so a failed read returns null and a failed write
 * leaves the old value in place.
 */
package download4;

import android.text.TextUtils;
import android.util.Base64;

import com.ralbetec.android.util.SPUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Map;

/**
 * sharedPreference读写序列化的map
 **/
public class SpObjectStore {

    /**
     * Created on first use by getSpUtil and then shared by all static calls.
     */
    private static SPUtil spUtil;

    public SpObjectStore() {
    }

    private static Object deserialize(String key) throws IOException, ClassNotFoundException {
        String mapBase64 = getString(key);
        // A missing key reads as the empty default, so null here means nothing has been saved.
        if (TextUtils.isEmpty(mapBase64)) {
            return null;
        } else {
            byte[] mapBytes = mapBase64.getBytes();
            // The same flag saveObject encodes with.
            mapBytes = Base64.decode(mapBytes, Base64.DEFAULT);
            ByteArrayInputStream bis = new ByteArrayInputStream(mapBytes);
            ObjectInputStream ois = new ObjectInputStream(bis);
            // A changed class or corrupt text throws here, and readMap turns that into null.
            Object obj = ois.readObject();
            bis.close();
            ois.close();
            return obj;
        }
    }

    @SuppressWarnings("unchecked")
    public static <K extends Serializable, V extends Serializable> Map<K, V> readMap(String key) {
        try {
            // The raw cast checks no key or value types, so a wrong element type fails only where
            // it is used.
            return (Map) deserialize(key);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static SPUtil getSpUtil() {
        if (spUtil == null) {
            spUtil = SPUtil.getInstance("SpTool");
        }
        return spUtil;
    }

    private static void saveObject(String key, Object obj) throws IOException {
        // A null map is skipped, so passing null cannot clear a stored value.
        if (obj == null) {
            return;
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ObjectOutputStream oos = new ObjectOutputStream(baos);
        oos.writeObject(obj);
        String objVal = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
        baos.close();
        oos.close();
        putString(key, objVal);
    }

    public static <K extends Serializable, V extends Serializable> void saveMap(String key, Map<K, V> map) {
        try {
            saveObject(key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String getString(String key) {
        return getSpUtil().get(key, "");
    }

    public static void putString(String key, String value) {
        getSpUtil().set(key, value);
    }


}
