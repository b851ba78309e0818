package app.download4;

import android.database.Cursor;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

/**
 * Stores GameDownloadMode as its int value() in an INTEGER column. readValue maps it back with
 * valueOf.
 */
public class DownloadStateConverter implements dbconverter.ColumnConverter<DownloadInfo.GameDownloadMode> {
    @Override
    public DownloadInfo.GameDownloadMode readValue(Cursor cursor, int index) {
        return DownloadInfo.GameDownloadMode.valueOf(cursor.getInt(index));
    }

    @Override
    public dbcolumn.ColumnType getColumnType() {
        return dbcolumn.ColumnType.INTEGER;
    }

    @Override
    public Object toDbValue(DownloadInfo.GameDownloadMode fieldValue) {
        return fieldValue.value();
    }
}
