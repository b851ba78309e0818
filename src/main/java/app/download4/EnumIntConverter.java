package app.download4;

import android.database.Cursor;

import state.DownloadState;

/**
 * Stores DownloadState as its int value() in an INTEGER column. getFieldValue maps it back with
 * valueOf.
 */
public class EnumIntConverter implements org.xutils.db.converter.ColumnConverter<DownloadState> {
    @Override
    public DownloadState getFieldValue(Cursor cursor, int index) {
        return DownloadState.valueOf(cursor.getInt(index));
    }

    @Override
    public org.xutils.db.sqlite.ColumnDbType getColumnDbType() {
        return org.xutils.db.sqlite.ColumnDbType.INTEGER;
    }

    @Override
    public Object fieldValue2DbValue(DownloadState state) {
        return state.value();
    }
}
