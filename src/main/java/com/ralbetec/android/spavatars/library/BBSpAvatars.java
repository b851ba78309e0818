/*
 * Wraps MMKV key-value storage as a module singleton that registers itself with ModuleManager and
 * serves as its own KeyValueStore. Call init first so that MMKV.initialize sets the root
 * directory. obtainPersist(tag) then creates or reuses an MmkvCacheStore for that tag and makes it
 * the current store. All get, set, has, delete and clear calls go to whichever store obtainPersist
 * chose most recently. Before any obtainPersist call, they return the given default, false, or an
 * empty key array. importFromSharedPreferences is a one-shot migration that copies XML
 * SharedPreferences files into MMKV instances.
 */
package com.ralbetec.android.spavatars.library;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.text.TextUtils;

import com.ralbetec.android.base.BaseModule;
import com.ralbetec.android.base.DuplicateModuleException;
import com.ralbetec.android.base.ModuleManager;
import com.tencent.mmkv.MMKV;
import com.tencent.mmkv.MMKVLogLevel;

import java.io.File;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import app.config3.KeyValueStore;
import app.config3.PersistStoreHelper;
import exception.RootDirException;
import app.log2.Logger;

import storage2.MmkvCacheStore;

public class BBSpAvatars extends BaseModule<KeyValueStore> implements KeyValueStore {

    /**
     * Maps each tag to its MmkvCacheStore, so that a repeated obtainPersist reuses the same store
     * and the migration can reuse that store's MMKV.
     */
    private Map<String, MmkvCacheStore> avatarsMap = new ConcurrentHashMap<>();

    // 是否已执行过数据迁移
    private boolean isDataMigration = false;
    /**
     * The single current store shared by every delegating method. Switching tags through
     * obtainPersist redirects all later reads and writes.
     */
    private static volatile MmkvCacheStore mImpl;
    private static final String SP_AVATARS_TAG = "sp_avatars";

    /**
     * Reached only through InstanceHolder. It registers under "persist_avatars" only if that name
     * is free, and a DuplicateModuleException is printed instead of thrown.
     */
    private BBSpAvatars() {
        super(ModuleManager.getAppContext());
        if (ModuleManager.getModule(getModuleName()) == null) {
            try {
                ModuleManager.addModule(getModuleName(), this);
            } catch (DuplicateModuleException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every delegating method in this class follows the same pattern: it forwards to mImpl if
     * there is one, and otherwise returns the caller's default, false, or does nothing.
     */
    public String[] allKeys() {
        if (mImpl != null) {
            return mImpl.getAllKeys();
        }
        return new String[0];
    }

    @Override
    public void clear() {
        if (mImpl != null) {
            mImpl.clear();
        }
    }

    @Override
    public void delete(String key) {
        if (mImpl != null) {
            mImpl.delete(key);
        }
    }

    @Override
    public String get(String key, String defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean has(String key) {
        if (mImpl != null) {
            return mImpl.has(key);
        }
        return false;
    }

    /**
     * 从旧的 SharedPreferences 中数据转换
     *
     * @param clear   为 false 时清除已转换的配置文件
     * @param spNames 配置的 SP name，可以批量设置
     */
    public void importFromSharedPreferences(boolean clear, String... spNames) {
        // The flag is set before spNames is checked, so even a call with no names blocks every
        // later migration on this instance.
        if (isDataMigration) {
            return;
        }
        isDataMigration =true;
        if (spNames != null && spNames.length > 0) {
            // Derives the prefs directory from the files directory, for example
            // "/data/user/0/pkg/files" becomes "/data/user/0/pkg/shared_prefs".
            String xmlDir = ModuleManager.getAppContext().getFilesDir().getAbsolutePath().replace("files", "shared_prefs");
            Logger.logTrace(SP_AVATARS_TAG, "数据迁移时间 start:" + System.currentTimeMillis());
            MMKV mmkv = null;
            for (String name : spNames) {
                // Each name maps to "<name>.xml", and names with no such file are skipped without
                // creating an MMKV.
                File spFile = new File(xmlDir, String.format("%1$s.xml", name));
                if (!spFile.exists()) {
                    continue;
                }
                // Resets the previous name's MMKV so that it is not reused for this name.
                if (mmkv != null) {
                    mmkv = null;
                }
                SharedPreferences sp = ModuleManager.getAppContext().getSharedPreferences(name, Context.MODE_PRIVATE);
                // Prefers the MMKV of a store that obtainPersist already opened under this same
                // tag. Otherwise it opens a multi-process MMKV whose ID is the SharedPreferences
                // name.
                if (avatarsMap != null && avatarsMap.containsKey(name)) {
                    if (avatarsMap.get(name) != null) {
                        mmkv = avatarsMap.get(name).getMmkv();
                    }
                }
                if (mmkv == null) {
                    mmkv = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
                }
                mmkv.importFromSharedPreferences(sp);
                // With clear == false, the SharedPreferences are emptied and the XML file is
                // deleted after import. With true, both are kept.
                if (!clear) {
                    sp.edit().clear().commit();
                    spFile.delete();
                }
            }
            Logger.logTrace(SP_AVATARS_TAG, "数据迁移时间 end:" + System.currentTimeMillis());
        }
    }

    /**
     * Uses "<filesDir>/avatars" as the MMKV root.
     */
    public void init(boolean debug) {
        init(ModuleManager.getAppContext().getFilesDir().getAbsolutePath() + "/avatars", debug);
    }

    /**
     * Has no effect unless init was called with debug true.
     */
    public void logLevel(MMKVLogLevel level) {
        if (this.isDebug()) {
            MMKV.setLogLevel(level);
        }
    }

    /**
     * An empty or null tag becomes "cache_data". On a new tag, the caller gets whatever
     * MmkvCacheStore.obtainPersist returns, while the map and mImpl keep the MmkvCacheStore
     * itself. On later calls for that tag, the stored MmkvCacheStore is returned.
     */
    @Override
    public KeyValueStore obtainPersist(String tag) {
        if (TextUtils.isEmpty(tag)) {
            tag = "cache_data";
        }
        if (avatarsMap != null && avatarsMap.containsKey(tag)) {
            mImpl = avatarsMap.get(tag);
            return mImpl;
        }

        mImpl = new MmkvCacheStore();
        if (avatarsMap == null) {
            avatarsMap = new ConcurrentHashMap<>();
        }
        KeyValueStore store = mImpl.obtainPersist(tag);
        avatarsMap.put(tag, mImpl);
        return store;
    }

    @Override
    public boolean set(String key, String value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public int get(String key, int defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The holder class creates the instance on the first getInstance call, and JVM class
     * initialization makes that creation happen once.
     */
    private static class InstanceHolder {
        public static final BBSpAvatars INSTANCE = new BBSpAvatars();
    }

    public static BBSpAvatars getInstance() {
        return BBSpAvatars.InstanceHolder.INSTANCE;
    }


    /**
     * Throws RootDirException for a null or empty root. The debug flag picks the log level: Info
     * when true, None when false.
     */
    public void init(String rootDir, boolean debug) {
        if (TextUtils.isEmpty(rootDir)) {
            throw new RootDirException("root dir parameter is not accept null");
        }
        setDebug(debug);
        MMKV.initialize(rootDir, debug ? MMKVLogLevel.LevelInfo : MMKVLogLevel.LevelNone);
    }

    @Override
    public boolean set(String key, int value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public long get(String key, long defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key, defaultValue);
        }
        return defaultValue;
    }

    /**
     * The float, double, Set and Parcelable overloads are not part of KeyValueStore, and they call
     * the store's type-named methods.
     */
    public boolean set(String key, float value) {
        if (mImpl != null) {
            return mImpl.setFloat(key, value);
        }
        return false;
    }

    public float get(String key, float defaultValue) {
        if (mImpl != null) {
            return mImpl.getFloat(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, boolean value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    @Override
    public boolean get(String key, boolean defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, long value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }


    public double get(String key, double defaultValue) {
        if (mImpl != null) {
            return mImpl.getDouble(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean set(String key, double value) {
        if (mImpl != null) {
            return mImpl.setDouble(key, value);
        }
        return false;
    }

    @Override
    public byte[] get(String key, byte[] defaultValue) {
        if (mImpl != null) {
            return mImpl.get(key, defaultValue);
        }
        return defaultValue;
    }

    @Override
    public boolean set(String key, byte[] value) {
        if (mImpl != null) {
            return mImpl.set(key, value);
        }
        return false;
    }

    public Set<String> get(String key, Set<String> defaultValue) {
        if (mImpl != null) {
            return mImpl.getStringSet(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean set(String key, Set<String> value) {
        if (mImpl != null) {
            return mImpl.setStringSet(key, value);
        }
        return false;
    }

    public Parcelable get(String key, Parcelable defaultValue) {
        if (mImpl != null) {
            return mImpl.getParcelable(key, defaultValue);
        }
        return defaultValue;
    }

    public boolean set(String key, Parcelable value) {
        if (mImpl != null) {
            return mImpl.setParcelable(key, value);
        }
        return false;
    }

    @Override
    public String desc() {
        // Returns "" in debug mode and null otherwise.
        if (isDebug) {
            return "";
        }
        return null;
    }

    /**
     * Hands this module to PersistStoreHelper, which chooses which typed set to call based on the
     * value.
     */
    @Deprecated
    public void set(String key, Object value) {
        PersistStoreHelper.storeValue(this, key, value);
    }

    @Deprecated
    public void set(String key, Object value, boolean sync) {
        PersistStoreHelper.storeValueFlagged(this, key, value, sync);
    }


    @Override
    public String getModuleName() {
        return "persist_avatars";
    }

    @Override
    public String[] listDependencies() {
        // Returns a one-element array holding an empty string, not an empty array.
        return new String[]{""};
    }

    @Override
    public int getModuleVersion() {
        return 10000;
    }

    @Override
    public KeyValueStore getIModuleImpl() {
        return this;
    }

    @Override
    public void release() {
    }
}
