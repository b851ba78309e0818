/*
 * Answers BBIPCHelper calls in the main process. It parses the MethodItem, resolves the class,
 * parameter types and method by reflection, and converts each argument to its declared type. It
 * gets the target object from the instance accessor when the method is not static. The return
 * value goes back as JSON under KEY_RESULT, and any failure returns null.
 */
package com.ralbetec.jalnoren.ipc.core;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.ralbetec.jalnoren.ipc.IPCHelper;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Runs in the main process and answers BBIPCHelper.communicate: it runs the named static method,
 * or the method of the singleton its instance accessor returns, and gives back the result as JSON.
 */
public class IPCContentProvider extends ContentProvider {

    /**
     * Set when the provider is created, which happens only in the main process.
     */
    public static volatile boolean hasCreate = false;

    private final Gson gson = new Gson();

    @Override
    public boolean onCreate() {
        // Set before anything else so other code can see that the provider exists in this process.
        hasCreate = true;
        if (IPCHelper.getAppContext() == null && getContext() != null) {
            // A context that is already set is kept; the provider's own is only a fallback.
            IPCHelper.setContext(getContext());
        }
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        // Other method names and empty payloads are ignored with null.
        if (!BBIPCHelper.METHOD_COMMUNICATE.equals(method) || TextUtils.isEmpty(arg)) {
            return null;
        }
        Bundle bundle = new Bundle();
        try {
            // A null return value is serialised as the JSON text "null", not as a missing key.
            bundle.putString(BBIPCHelper.KEY_RESULT, gson.toJson(invoke(gson.fromJson(arg, MethodItem.class))));
        } catch (Exception e) {
            // Every failure, whether parsing, lookup, a missing class or an exception from the
            // method, ends here as a null bundle.
            IPCHelper.logE("BBIPC", "IPC call failed: " + e);
            return null;
        }
        return bundle;
    }

    private Object invoke(MethodItem item) throws Exception {
        Class<?> clazz = Class.forName(item.getClassName());
        // A missing type array means a no-argument method.
        String[] typeNames = item.getParameterTypes() == null ? new String[0] : item.getParameterTypes();
        Class<?>[] types = new Class<?>[typeNames.length];
        Object[] args = new Object[typeNames.length];
        for (int i = 0; i < typeNames.length; i++) {
            types[i] = classOf(typeNames[i]);
            // Arguments are indexed by the type list, so an args array shorter than it throws and
            // the call fails.
            Object value = item.getArgs() == null ? null : item.getArgs()[i];
            // After JSON decoding, arguments arrive as generic values, so each is re-read into its
            // declared type; a number arriving as Double 3.0 becomes int 3.
            args[i] = value == null ? null : gson.fromJson(gson.toJsonTree(value), types[i]);
        }
        // getDeclaredMethod finds only methods declared on this class itself, not inherited ones;
        // setAccessible lets private ones run.
        Method method = clazz.getDeclaredMethod(item.getMethodName(), types);
        method.setAccessible(true);
        Object target = null;
        if (!Modifier.isStatic(method.getModifiers())) {
            // The accessor must be a no-argument static method on the same class; a null instance
            // name throws and fails the call.
            Method accessor = clazz.getDeclaredMethod(item.getInstanceName());
            accessor.setAccessible(true);
            target = accessor.invoke(null);
        }
        return method.invoke(target, args);
    }

    private static Class<?> classOf(String name) throws ClassNotFoundException {
        switch (name) {
            // Primitive names need this mapping because Class.forName cannot load "int" and the
            // like.
            case "int": return int.class;
            case "long": return long.class;
            case "boolean": return boolean.class;
            case "float": return float.class;
            case "double": return double.class;
            case "short": return short.class;
            case "byte": return byte.class;
            case "char": return char.class;
            default: return Class.forName(name);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
