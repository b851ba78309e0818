/*
 * Exposes six SQLite tables through a ContentProvider, mapping each URI path under the
 * package-derived authority to a table code with the static UriMatcher. Every CRUD method repeats
 * the same code-to-table switch and then calls the shared SQLiteDatabase that onCreate takes from
 * DatabaseHelper, so onCreate must have run before any other call. Queries on the video and audio
 * paths can instead return aggregated results when sortOrder carries a marker value.
 */
package com.ralbetec.jalnoren.android.sharjah.db;

import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.OperationApplicationException;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralbetec.jalnoren.core.AppContext;

import java.util.ArrayList;

public class SharjahDBProvider extends ContentProvider {

    public static final String authority = AppContext.getContext().getPackageName() + ".provider.SharjahDBProvider";
    /**
     * Codes 0 to 5 registered below are the only values the switch statements handle; any other
     * URI matches NO_MATCH (-1) and falls through every switch.
     */
    private static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        uriMatcher.addURI(authority, "user_usage", 0);
        uriMatcher.addURI(authority, "user_video", 1);
        uriMatcher.addURI(authority, "user_audio", 2);
        uriMatcher.addURI(authority, "user_distance", 3);
        uriMatcher.addURI(authority, "user_behavior", 4);
        uriMatcher.addURI(authority, "user_active", 5);
    }

    private SQLiteDatabase database;

    @Override
    public boolean onCreate() {
        // The instance comes from DatabaseHelper; returning false when it is null tells the system
        // the provider failed to start.
        database = DatabaseHelper.getInstance().getDatabase();
        return database != null;
    }

    @Nullable
    @Override
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        // Keeps its initial value for a URI outside the six registered paths.
        String tableName = "";
        switch (uriMatcher.match(uri)){
            case 0:
                tableName = "user_usage";
                break;
            case 1:
                // sortOrder doubles as a marker for the aggregated play-time query
                if("play_time".equals(sortOrder)) {
                    return database.rawQuery(SqlQueries.buildPlayTimeQuery("user_video"), selectionArgs);
                }
                tableName = "user_video";
                break;
            case 2:
                // sortOrder doubles as a marker for the aggregated play-count query
                if("play_count".equals(sortOrder)) {
                    return database.rawQuery(SqlQueries.buildPlayCountQuery("user_audio"), selectionArgs);
                }
                tableName = "user_audio";
                break;
            case 3:
                tableName = "user_distance";
                break;
            case 4:
                tableName = "user_behavior";
                break;
            case 5:
                tableName = "user_active";
                break;
        }
        // Projection and sortOrder are not passed on, so all columns come back in table order; for
        // example sortOrder "time DESC" on user_usage has no effect.
        return database.query(tableName,null,selection,selectionArgs,null,null,null);
    }

    @Nullable
    @Override
    public String getType(@NonNull Uri uri) {
        // No MIME type is reported for any URI.
        return null;
    }

    @Nullable
    @Override
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        String tableName = "";
        switch (uriMatcher.match(uri)){
            case 0:
                tableName = "user_usage";
                break;
            case 1:
                tableName = "user_video";
                break;
            case 2:
                tableName = "user_audio";
                break;
            case 3:
                tableName = "user_distance";
                break;
            case 4:
                tableName = "user_behavior";
                break;
            case 5:
                tableName = "user_active";
                break;
        }
        // SQLiteDatabase.insert returns the new row id, or -1 on error, and that value is appended
        // to the request URI, for example .../user_video/42.
        return ContentUris.withAppendedId(uri, database.insert(tableName,"",values));
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        String tableName = "";
        switch (uriMatcher.match(uri)){
            case 0:
                tableName = "user_usage";
                break;
            case 1:
                tableName = "user_video";
                break;
            case 2:
                tableName = "user_audio";
                break;
            case 3:
                tableName = "user_distance";
                break;
            case 4:
                tableName = "user_behavior";
                break;
            case 5:
                tableName = "user_active";
                break;
        }
        // Any exception from the delete is printed and reported as zero rows, so callers cannot
        // tell a failure from a delete that matched nothing.
        try {
            return database.delete(tableName,selection,selectionArgs);
        }catch (Exception e){
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        String tableName = "";
        switch (uriMatcher.match(uri)){
            case 0:
                tableName = "user_usage";
                break;
            case 1:
                tableName = "user_video";
                break;
            case 2:
                tableName = "user_audio";
                break;
            case 3:
                tableName = "user_distance";
                break;
            case 4:
                tableName = "user_behavior";
                break;
            case 5:
                tableName = "user_active";
                break;
        }
        // Unlike delete, exceptions here reach the caller.
        return database.update(tableName,values,selection,selectionArgs);
    }

    @NonNull
    @Override
    public ContentProviderResult[] applyBatch(@NonNull ArrayList<ContentProviderOperation> operations) throws OperationApplicationException {
        // The inherited behaviour applies each operation in list order through this provider's
        // insert, update and delete.
        return super.applyBatch(operations);

    }
}
