/*
 * Persists SourceInfo records in a SQLite table named SourceInfo, keyed by the song_name column.
 * save looks the url up with get, then updates the matching row or inserts a new one; get reads at
 * most the first matching row and turns it back into a SourceInfo. The helper creates the table on
 * first open at version 1 and throws if an upgrade is requested.
 */
package app.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import videocache.SourceInfo;

import videocacheutil.Preconditions;

class SqliteSourceCache extends SQLiteOpenHelper implements SourceCache {

    private static final String COLUMN_SONG_NAME = "song_name";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_SOURCE_URL = "url";
    private static final String COLUMN_LENGTH = "length";
    private static final String COLUMN_MIME = "mime";
    /**
     * Projection used by get; fromCursor finds columns by name, so their order here does not
     * matter.
     */
    private static final String[] COLUMNS = new String[]{COLUMN_ID, COLUMN_SONG_NAME, COLUMN_SOURCE_URL, COLUMN_LENGTH, COLUMN_MIME};
    private static final String DB_NAME = "BBAndroidVideoCache.db";
    private static final int VERSION = 1;

    SqliteSourceCache(Context context) {
        super(context, DB_NAME, null, VERSION);
        Preconditions.checkNotNull(context);
    }

    @Override
    public void save(String url, SourceInfo data) {
        // Both arguments must be non-null before any database access.
        Preconditions.checkAllNotNull(url, data);
        // The existing-row check picks update over insert, so repeated saves for one url rewrite
        // that row instead of adding rows; check and write are separate calls.
        boolean exist = this.get(url) != null;
        ContentValues values = this.toContentValues(data);
        // Overwrites the song_name taken from data.name, so the stored key is the url rather than
        // the source's name.
        values.put("song_name", url);
        if (exist) {
            // The row is matched on song_name, which is written from url, the key get(url) reads.
            this.getWritableDatabase().update("SourceInfo", values, "song_name=?", new String[]{url});
        } else {
            this.getWritableDatabase().insert("SourceInfo", null, values);
        }

    }

    @Override
    public SourceInfo get(String url) {
        Preconditions.checkNotNull(url);
        Cursor cursor = null;
        SourceInfo data = null;

        try {
            cursor = this.getReadableDatabase().query("SourceInfo", COLUMNS, "song_name=?", new String[]{url}, null, null, null);
            // moveToFirst is false on an empty result, leaving data null; if several rows match,
            // only the first is read.
            if (cursor != null && cursor.moveToFirst()) {
                data = this.fromCursor(cursor);
            }

            return data;
        } finally {
            // The cursor is closed on every path, including when the query or fromCursor throws.
            if (cursor != null) {
                cursor.close();
            }

        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Preconditions.checkNotNull(db);
        // song_name and url are NOT NULL, so a SourceInfo whose url is null is rejected on insert.
        String sql = "CREATE TABLE SourceInfo (_id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,song_name TEXT NOT NULL,url TEXT NOT NULL,mime TEXT,length INTEGER);";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists, so raising VERSION without replacing this method makes opening
        // the database throw.
        throw new IllegalStateException("Should not be called. There is no any migration");
    }

    private ContentValues toContentValues(SourceInfo sourceInfo) {
        ContentValues values = new ContentValues();
        values.put("song_name", sourceInfo.name);
        values.put("url", sourceInfo.url);
        values.put("length", sourceInfo.length);
        values.put("mime", sourceInfo.mime);
        return values;
    }

    private SourceInfo fromCursor(Cursor cursor) {
        int songName = cursor.getColumnIndexOrThrow("song_name");
        int url = cursor.getColumnIndexOrThrow("url");
        int length = cursor.getColumnIndexOrThrow("length");
        int mime = cursor.getColumnIndexOrThrow("mime");
        // Arguments are passed as name, url, length, mime; name holds the url that save wrote into
        // song_name.
        return new SourceInfo(cursor.getString(songName), cursor.getString(url), cursor.getLong(length), cursor.getString(mime));
    }
}
