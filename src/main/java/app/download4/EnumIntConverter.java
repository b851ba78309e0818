package app.download4;

import android.database.Cursor;

import downloadmodel.DownloadState;

/**
 * Stores DownloadState as its int value() in an INTEGER column. readValue maps it back with
 * valueOf.
 */
public class EnumIntConverter implements dbconverter.ColumnConverter<DownloadState> {
    @Override
    public DownloadState readValue(Cursor cursor, int index) {
        return DownloadState.valueOf(cursor.getInt(index));
    }

    @Override
    public dbcolumn.ColumnType getColumnType() {
        return dbcolumn.ColumnType.INTEGER;
    }

    @Override
    public Object toDbValue(DownloadState state) {
        return state.value();
    }
}
