package app.download4;

import android.database.Cursor;

import com.ralbetec.jalnoren.android.download.DownloadInfo;

/**
 * Stores GameDownloadMode as its int value() in an INTEGER column. getFieldValue maps it back with
 * valueOf.
 */
public class DownloadStateConverter implements org.xutils.db.converter.ColumnConverter<DownloadInfo.GameDownloadMode> {
    @Override
    public DownloadInfo.GameDownloadMode getFieldValue(Cursor cursor, int index) {
        return DownloadInfo.GameDownloadMode.valueOf(cursor.getInt(index));
    }

    @Override
    public org.xutils.db.sqlite.ColumnDbType getColumnDbType() {
        return org.xutils.db.sqlite.ColumnDbType.INTEGER;
    }

    @Override
    public Object fieldValue2DbValue(DownloadInfo.GameDownloadMode fieldValue) {
        return fieldValue.value();
    }
}
