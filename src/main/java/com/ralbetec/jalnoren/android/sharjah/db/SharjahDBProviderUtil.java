/*
 * Keeps per-day usage, video, audio and distance statistics in four content-provider tables and
 * reads them back as entry objects. Each row is keyed by a day stored as a yyyyMMdd integer. The
 * date helpers at the bottom produce those keys. Each setter is a read-then-write: it fetches the
 * matching row through its getter, then either updates it with the new amounts added to the stored
 * ones or inserts a fresh row. The cleanup methods prune rows outside a recent window or wipe all
 * four tables. Every table method is static synchronized, so they all share one lock on the class.
 */
package com.ralbetec.jalnoren.android.sharjah.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.ralbetec.jalnoren.android.sharjah.UserBehaviorAnalytics;
import com.ralbetec.jalnoren.android.sharjah.entry.UserAudioEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.UserDistanceEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.UserUsageEntry;
import com.ralbetec.jalnoren.android.sharjah.entry.UserVideoEntry;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The class monitor is the only shared state. When a setter calls its getter, the call re-enters
 * the lock already held instead of blocking. No other call of this class can change the row
 * between that read and the write that follows.
 */
@Keep
public class SharjahDBProviderUtil {

    /**
     * Looks up today's user_usage row, with today taken from timeToDate() at call time. Only the
     * first matching row is read. Returns null when the cursor is null, has no rows, or the query
     * throws.
     */
    public synchronized static UserUsageEntry getUserUsageEntry(Context context) {

        Cursor cursor = null;

        try {
            UserUsageEntry entry = null;

            try {
                Uri uri = getUri("user_usage");
                // The bound value is digits only and has no LIKE wildcard, so this matches the
                // CreateDay whose text equals the eight-digit day key.
                String selection = "CreateDay like ?";
                String[] selectionArgs = {String.valueOf(timeToDate())};
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    // The entry is assigned before its fields are filled. If a column lookup
                    // throws part way, the catch returns this partly filled object instead of
                    // null.
                    entry = new UserUsageEntry();
                    entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                    entry.setUsageTime(cursor.getLong(cursor.getColumnIndex("UsageTime")));
                    entry.setStartupCount(cursor.getInt(cursor.getColumnIndex("StartupCount")));
                }

                // The finally block still closes the cursor after this return value has been
                // computed.
                return entry;

            } catch (Exception e) {
                // Errors are printed and swallowed here, so callers get the current entry value
                // instead of an exception.
                e.printStackTrace();
                return entry;
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Reads every user_usage row with no filter and no sort order, one entry per row in cursor
     * order. Never returns null: the list is empty when there are no rows or the query fails. A
     * failure mid-walk keeps the entries added before it.
     */
    public synchronized static List<UserUsageEntry> getUserUsageEntryList(Context context) {

        Cursor cursor = null;
        List<UserUsageEntry> list = new ArrayList<>();

        try {
            try {
                Uri uri = getUri("user_usage");
                String selection = null;
                String[] selectionArgs = null;
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
                // moveToFirst guards the do-while, so the body runs only when at least one row
                // exists.
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        UserUsageEntry entry = new UserUsageEntry();
                        entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                        entry.setUsageTime(cursor.getLong(cursor.getColumnIndex("UsageTime")));
                        entry.setStartupCount(cursor.getInt(cursor.getColumnIndex("StartupCount")));
                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

            return list;

        }catch (Throwable t){
            throw t;
        }
    }

    /**
     * Adds the given usage time and startup count to today's totals. Example: if today's row holds
     * 600 and 2, a call with 120 and 1 updates it to 720 and 3. With no row yet, it inserts 120
     * and 1.
     */
    public synchronized static void setUserUsageEntry(Context context, long usageTime, int startupCount) {

        try {
            try {
                //今日数据
                int curDate = timeToDate();

                ContentValues values = new ContentValues();
                values.put("CreateDay", curDate);

                //历史数据
                UserUsageEntry entry = getUserUsageEntry(context);
                if (entry != null) {
                    long hisUsageTime = entry.getUsageTime();
                    int hisStartupCount = entry.getStartupCount();

                    // Plain Java addition. An int startup count past Integer.MAX_VALUE wraps to a
                    // negative value.
                    usageTime += hisUsageTime;
                    startupCount += hisStartupCount;

                    values.put("UsageTime", usageTime);
                    values.put("StartupCount", startupCount);

                    Uri uri = getUri("user_usage");
                    String whereClause = "CreateDay like ?";
                    String[] whereArgs = {String.valueOf(curDate)};
                    // The update matches on CreateDay alone. The values carry CreateDay again with
                    // the same day, so the key is rewritten unchanged.
                    context.getContentResolver().update(uri, values, whereClause, whereArgs);

                } else {
                    values.put("UsageTime", usageTime);
                    values.put("StartupCount", startupCount);

                    Uri uri = getUri("user_usage");
                    // First record of the day, stored with the call's values as given.
                    context.getContentResolver().insert(uri, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Finds the row for one play type, day key and album. Fills day, play time, play count, album
     * name, subtitle and image, but not album ID or type, which the caller already holds. Returns
     * null when no row matches or the query fails.
     */
    public synchronized static UserVideoEntry getUserVideoEntry(Context context, int type, int createDay, int albumID) {

        Cursor cursor = null;

        UserVideoEntry entry = null;

        try {
            try {
                Uri uri = getUri("user_video");
                // Each filter is an int turned into text for LIKE. A triple maps to one row as
                // long as writes go through setUserVideoEntry, which updates instead of inserting
                // once a row exists.
                String selection = "PlayType like ? and CreateDay like ? and AlbumID like ?";
                String[] selectionArgs = {String.valueOf(type), String.valueOf(createDay), String.valueOf(albumID)};
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    entry = new UserVideoEntry();
                    entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                    entry.setPlayTime(cursor.getLong(cursor.getColumnIndex("PlayTime")));
                    entry.setPlayCount(cursor.getInt(cursor.getColumnIndex("PlayCount")));
                    entry.setAlbumName(cursor.getString(cursor.getColumnIndex("AlbumName")));
                    entry.setSubTitle(cursor.getString(cursor.getColumnIndex("SubTitle")));
                    entry.setImg(cursor.getString(cursor.getColumnIndex("Img")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return entry;
        }catch (Throwable t){
            throw t;
        }
    }

    /**
     * Lists every user_video row of one play type across all stored days, without sorting. An
     * album played on several days appears once per day. Returns an empty list on no rows or on
     * failure.
     */
    public synchronized static List<UserVideoEntry> getUserVideoEntryList(Context context, int type) {

        Cursor cursor = null;
        List<UserVideoEntry> list = new ArrayList<>();

        try {
            try {
                Uri uri = getUri("user_video");
                String selection = "PlayType like ?";
                String[] selectionArgs = {String.valueOf(type)};
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        UserVideoEntry entry = new UserVideoEntry();
                        entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                        entry.setAlbumID(cursor.getInt(cursor.getColumnIndex("AlbumID")));
                        entry.setAlbumName(cursor.getString(cursor.getColumnIndex("AlbumName")));
                        entry.setSubTitle(cursor.getString(cursor.getColumnIndex("SubTitle")));
                        entry.setImg(cursor.getString(cursor.getColumnIndex("Img")));
                        entry.setPlayTime(cursor.getLong(cursor.getColumnIndex("PlayTime")));
                        entry.setPlayCount(cursor.getInt(cursor.getColumnIndex("PlayCount")));
                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }catch (Throwable t){
            throw t;
        }
    }

    /**
     * Builds a list whose play time comes from the TotalPlayTime column instead of PlayTime. It
     * keeps only rows whose album name and image are both non-empty.
     */
    public synchronized static List<UserVideoEntry> getUserVideoEntryListOrderByPlayTime(Context context, int type, int limit) {

        Cursor cursor = null;
        List<UserVideoEntry> list = new ArrayList<>();

        try {
            try {
                Uri uri = getUri("user_video");
                // Type and limit go in as selection arguments with no selection text, next to the
                // play_time sort key.
                String[] selectionArgs = {String.valueOf(type), String.valueOf(limit)};
                String sortOrder = "play_time";
                cursor = context.getContentResolver().query(uri, null, null, selectionArgs, sortOrder);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        UserVideoEntry entry = new UserVideoEntry();
                        entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                        entry.setAlbumID(cursor.getInt(cursor.getColumnIndex("AlbumID")));

                        String albumName = cursor.getString(cursor.getColumnIndex("AlbumName"));
                        entry.setAlbumName(albumName);

                        String subTitle = cursor.getString(cursor.getColumnIndex("SubTitle"));
                        entry.setSubTitle(subTitle);

                        String img = cursor.getString(cursor.getColumnIndex("Img"));
                        entry.setImg(img);

                        int playCount = cursor.getInt(cursor.getColumnIndex("PlayCount"));
                        entry.setPlayCount(playCount);

                        long playTime = cursor.getLong(cursor.getColumnIndex("TotalPlayTime"));
                        entry.setPlayTime(playTime);

                        // TextUtils.isEmpty treats null and the empty string alike. The entry is
                        // built first and then dropped. In a do-while, continue jumps to the
                        // moveToNext condition, so the walk still advances past the skipped row.
                        if (TextUtils.isEmpty(albumName) || TextUtils.isEmpty(img)) {
                            continue;
                        }

                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;

        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Accumulates play time and count for one play type, album, and the day that ts falls on. ts
     * is read as epoch milliseconds in the default time zone. Example: a stored row of 300 and 1
     * plus a call with 200 and 1 becomes 500 and 2. Album name, subtitle and image are written on
     * every call, so the latest values replace earlier ones.
     */
    public synchronized static void setUserVideoEntry(Context context, int type, long ts, int albumID, String albumName, String subTitle, String img, long playTime, int playCount) {

        //skip when albumID is not valid
        if (albumID <= 0) {
            return;
        }

        try {
            try {
                //今日数据
                int curDate = timeToDate(ts);

                ContentValues values = new ContentValues();
                values.put("PlayType", type);
                values.put("CreateDay", curDate);
                values.put("AlbumID", albumID);
                values.put("AlbumName", albumName);
                values.put("SubTitle", subTitle);
                values.put("Img", img);

                //历史数据
                UserVideoEntry entry = getUserVideoEntry(context, type, curDate, albumID);
                if (entry != null) {
                    long hisPlayTime = entry.getPlayTime();
                    int hisPlayCount = entry.getPlayCount();

                    playTime += hisPlayTime;
                    playCount += hisPlayCount;

                    values.put("PlayTime", playTime);
                    values.put("PlayCount", playCount);

                    Uri uri = getUri("user_video");
                    String whereClause = "PlayType like ? and CreateDay like ? and AlbumID like ?";
                    String[] whereArgs = {String.valueOf(type), String.valueOf(curDate), String.valueOf(albumID)};
                    context.getContentResolver().update(uri, values, whereClause, whereArgs);

                } else {
                    values.put("PlayTime", playTime);
                    values.put("PlayCount", playCount);

                    Uri uri = getUri("user_video");
                    context.getContentResolver().insert(uri, values);
                }

            } catch (Exception e) {
                // A failed lookup or write is printed and swallowed. The call returns normally,
                // possibly with nothing stored.
                e.printStackTrace();
            }
        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Audio counterpart of the video lookup, keyed by day and album only, with no play type. Fills
     * the same fields except album ID. Returns null on no match or failure.
     */
    public synchronized static UserAudioEntry getUserAudioEntry(Context context, int createDay, int albumID) {

        Cursor cursor = null;

        UserAudioEntry entry = null;

        try {
            try {
                Uri uri = getUri("user_audio");
                String selection = "CreateDay like ? and AlbumID like ?";
                String[] selectionArgs = {String.valueOf(createDay), String.valueOf(albumID)};
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    entry = new UserAudioEntry();
                    entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                    entry.setPlayTime(cursor.getLong(cursor.getColumnIndex("PlayTime")));
                    entry.setPlayCount(cursor.getInt(cursor.getColumnIndex("PlayCount")));
                    entry.setAlbumName(cursor.getString(cursor.getColumnIndex("AlbumName")));
                    entry.setSubTitle(cursor.getString(cursor.getColumnIndex("SubTitle")));
                    entry.setImg(cursor.getString(cursor.getColumnIndex("Img")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return entry;
        }catch (Throwable t){
            throw t;
        }
    }

    /**
     * Every user_audio row across all days, unsorted. Rows with empty names or images are kept
     * here, unlike in the ranking method below.
     */
    public synchronized static List<UserAudioEntry> getUserAudioEntryList(Context context) {

        Cursor cursor = null;
        List<UserAudioEntry> list = new ArrayList<>();

        try {
            try {
                Uri uri = getUri("user_audio");
                String selection = null;
                String[] selectionArgs = null;
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        UserAudioEntry entry = new UserAudioEntry();
                        entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                        entry.setAlbumID(cursor.getInt(cursor.getColumnIndex("AlbumID")));
                        entry.setAlbumName(cursor.getString(cursor.getColumnIndex("AlbumName")));
                        entry.setSubTitle(cursor.getString(cursor.getColumnIndex("SubTitle")));
                        entry.setImg(cursor.getString(cursor.getColumnIndex("Img")));
                        entry.setPlayTime(cursor.getLong(cursor.getColumnIndex("PlayTime")));
                        entry.setPlayCount(cursor.getInt(cursor.getColumnIndex("PlayCount")));
                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }catch (Throwable t){
            throw t;
        }
    }

    /**
     * Reads play count from TotalPlayCount and play time from PlayTime. Rows with an empty album
     * name or image are skipped, as in the video ranking method.
     */
    public synchronized static List<UserAudioEntry> getUserAudioEntryOrderByPlayCount(Context context, int createDay, int limit) {

        Cursor cursor = null;
        List<UserAudioEntry> list = new ArrayList<>();

        try {
            try {
                Uri uri = getUri("user_audio");
                String selection = null;
                // Day and limit are passed as selection arguments with a null selection, next to
                // the play_count sort key.
                String[] selectionArgs = {String.valueOf(createDay), String.valueOf(limit)};
                String sortOrder = "play_count";
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        UserAudioEntry entry = new UserAudioEntry();
                        entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                        entry.setAlbumID(cursor.getInt(cursor.getColumnIndex("AlbumID")));

                        String albumName = cursor.getString(cursor.getColumnIndex("AlbumName"));
                        entry.setAlbumName(albumName);

                        String subTitle = cursor.getString(cursor.getColumnIndex("SubTitle"));
                        entry.setSubTitle(subTitle);

                        String img = cursor.getString(cursor.getColumnIndex("Img"));
                        entry.setImg(img);

                        entry.setPlayTime(cursor.getLong(cursor.getColumnIndex("PlayTime")));

                        int playCount = cursor.getInt(cursor.getColumnIndex("TotalPlayCount"));
                        entry.setPlayCount(playCount);

                        // continue still reaches the moveToNext condition, so the cursor advances
                        // past the skipped row.
                        if (TextUtils.isEmpty(albumName) || TextUtils.isEmpty(img)) {
                            continue;
                        }

                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }catch (Throwable t){
            throw t;
        }
    }

    /**
     * Same accumulate-or-insert flow as setUserVideoEntry, keyed by the day of ts and the album,
     * with no play type. Album ID of zero or less is ignored.
     */
    public synchronized static void setUserAudioEntry(Context context, long ts, int albumID, String albumName, String subTitle, String img, long playTime, int playCount) {

        //skip when albumID is not valid
        if (albumID <= 0) {
            return;
        }

        try {
            try {
                //今日数据
                int curDate = timeToDate(ts);

                ContentValues values = new ContentValues();
                values.put("CreateDay", curDate);
                values.put("AlbumID", albumID);
                values.put("AlbumName", albumName);
                values.put("SubTitle", subTitle);
                values.put("Img", img);

                //历史数据
                UserAudioEntry entry = getUserAudioEntry(context, curDate, albumID);
                // Example: a stored PlayTime of 90 and PlayCount of 3 plus a call with 30 and 1
                // makes the update write 120 and 4.
                if (entry != null) {
                    long hisPlayTime = entry.getPlayTime();
                    int hisPlayCount = entry.getPlayCount();

                    playTime += hisPlayTime;
                    playCount += hisPlayCount;

                    values.put("PlayTime", playTime);
                    values.put("PlayCount", playCount);

                    Uri uri = getUri("user_audio");
                    String whereClause = "CreateDay like ? and AlbumID like ?";
                    String[] whereArgs = {String.valueOf(curDate), String.valueOf(albumID)};
                    context.getContentResolver().update(uri, values, whereClause, whereArgs);

                } else {
                    values.put("PlayTime", playTime);
                    values.put("PlayCount", playCount);

                    Uri uri = getUri("user_audio");
                    context.getContentResolver().insert(uri, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Reads today's user_distance row with its two counters. Returns null when there is no row for
     * today or the query fails.
     */
    public synchronized static UserDistanceEntry getUserDistanceEntry(Context context) {

        Cursor cursor = null;

        try {
            UserDistanceEntry entry = null;

            try {
                Uri uri = getUri("user_distance");
                String selection = "CreateDay like ?";
                String[] selectionArgs = {String.valueOf(timeToDate())};
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    entry = new UserDistanceEntry();
                    entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                    entry.setDisReCheckCount(cursor.getInt(cursor.getColumnIndex("DisReCheckCount")));
                    entry.setDisReMaskCount(cursor.getInt(cursor.getColumnIndex("DisReMaskCount")));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return entry;
        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Every user_distance row, unfiltered and unsorted. Returns an empty list on no rows or on
     * failure.
     */
    public synchronized static List<UserDistanceEntry> getUserDistanceEntryList(Context context) {

        Cursor cursor = null;
        List<UserDistanceEntry> list = new ArrayList<>();

        try {
            try {
                Uri uri = getUri("user_distance");
                String selection = null;
                String[] selectionArgs = null;
                cursor = context.getContentResolver().query(uri, null, selection, selectionArgs, null);
                if (cursor != null && cursor.moveToFirst()) {
                    do {
                        UserDistanceEntry entry = new UserDistanceEntry();
                        entry.setCreateDay(cursor.getInt(cursor.getColumnIndex("CreateDay")));
                        entry.setDisReCheckCount(cursor.getInt(cursor.getColumnIndex("DisReCheckCount")));
                        entry.setDisReMaskCount(cursor.getInt(cursor.getColumnIndex("DisReMaskCount")));
                        list.add(entry);
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Adds both counters to today's row, or inserts the row. Example: stored 4 and 1 plus a call
     * with 1 and 0 gives 5 and 1. A call with two zeros still creates today's row if it is
     * missing.
     */
    public synchronized static void setUserDistanceEntry(Context context, int disReCheckCount, int disReMaskCount) {

        try {
            try {
                //今日数据
                int curDate = timeToDate();

                ContentValues values = new ContentValues();
                values.put("CreateDay", curDate);

                //历史数据
                UserDistanceEntry entry = getUserDistanceEntry(context);
                if (entry != null) {
                    int hisDisReCheckCount = entry.getDisReCheckCount();
                    int hisDisReMaskCount = entry.getDisReMaskCount();

                    disReCheckCount += hisDisReCheckCount;
                    disReMaskCount += hisDisReMaskCount;

                    values.put("DisReCheckCount", disReCheckCount);
                    values.put("DisReMaskCount", disReMaskCount);

                    Uri uri = getUri("user_distance");
                    String whereClause = "CreateDay like ?";
                    String[] whereArgs = {String.valueOf(curDate)};
                    context.getContentResolver().update(uri, values, whereClause, whereArgs);

                } else {
                    values.put("DisReCheckCount", disReCheckCount);
                    values.put("DisReMaskCount", disReMaskCount);

                    Uri uri = getUri("user_distance");
                    context.getContentResolver().insert(uri, values);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Prunes all four tables to the window from seven days ago through today, inclusive at both
     * ends.
     */
    public synchronized static void deleteUserReportEntryOutsideSevenDay(Context context) {

        try {
            try {
                //删除超过7天的数据
                Uri uri = getUri("user_usage");
                // Rows older than the window are deleted. So is any row whose day lies after today
                // by the device clock. Worked: if seven days ago is day D, rows for D through
                // today stay, eight day keys in all.
                String whereClause = "CreateDay < ? or CreateDay > ?";
                // The two ints compare in date order because yyyyMMdd places year, month and day
                // in falling weight. A later day is therefore always a larger number, even across
                // month or year ends.
                String[] whereArgs = {String.valueOf(getPreviousSevenDate()), String.valueOf(timeToDate())};
                // The where clause and its arguments are built once and reused for all four
                // tables, so each table is cut to the same window.
                context.getContentResolver().delete(uri, whereClause, whereArgs);

                uri = getUri("user_video");
                context.getContentResolver().delete(uri, whereClause, whereArgs);

                uri = getUri("user_audio");
                context.getContentResolver().delete(uri, whereClause, whereArgs);

                uri = getUri("user_distance");
                context.getContentResolver().delete(uri, whereClause, whereArgs);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Throwable t){
            throw t;
        }
    }


    /**
     * Clears all four tables, after first resetting the album info map held by the
     * UserBehaviorAnalytics singleton. Because the reset comes first, it has already happened even
     * if a delete below throws.
     */
    public synchronized static void deleteUserReportEntry(Context context) {

        try {
            try {
                UserBehaviorAnalytics.getInstance().resetCheckAlbumInfoMap();

                Uri uri = getUri("user_usage");
                // A null where clause asks the provider to delete every row of the table.
                context.getContentResolver().delete(uri, null, null);

                uri = getUri("user_video");
                context.getContentResolver().delete(uri, null, null);

                uri = getUri("user_audio");
                context.getContentResolver().delete(uri, null, null);

                uri = getUri("user_distance");
                context.getContentResolver().delete(uri, null, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }catch (Throwable t){
            throw t;
        }
    }


    public static Uri getUri(String sharjahReport) {
        return Uri.parse("content://" + SharjahDBProvider.authority + "/" + sharjahReport);
    }


    /**
     * Returns today's day key in the default time zone: the current time formatted as yyyyMMdd and
     * parsed into an eight-digit int. A new formatter is created on each call because
     * SimpleDateFormat instances are not thread-safe.
     */
    @SuppressLint("SimpleDateFormat")
    public static int timeToDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date cur = new Date(System.currentTimeMillis());
        String date = dateFormat.format(cur);
        return Integer.parseInt(date);
    }


    /**
     * Returns the day key for seven calendar days before now. Calendar.add rolls across month and
     * year boundaries, so a date early in a month lands in the previous month.
     */
    @SuppressLint("SimpleDateFormat")
    public static int getPreviousSevenDate() {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -7);
        String prev = dateFormat.format(cal.getTime());

        return Integer.parseInt(prev);
    }


    /**
     * Returns the seven day keys of the current week, Monday first and Sunday last. Example: on a
     * Thursday the loop steps back three days to Monday, then the second loop records that Monday
     * and the six days after it. On a Monday the first loop exits at once. On a Sunday it steps
     * back six days.
     */
    @SuppressLint("SimpleDateFormat")
    public static int[] getWeekDate() {

        int[] dateList = new int[7];

        Calendar cal = Calendar.getInstance();
        // Ends within six steps, because any seven consecutive days include a Monday.
        while (true) {
            int week = cal.get(Calendar.DAY_OF_WEEK);
            if(week == Calendar.MONDAY){
                break;
            } else {
                cal.add(Calendar.DATE, -1);
            }
        }

        for(int i = 0; i < 7; i++) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
            int date = Integer.parseInt(dateFormat.format(cal.getTime()));
            dateList[i] = date;
            // Calendar.add moves one day per pass and rolls into the next month or year as needed,
            // so the seven keys are always consecutive days.
            cal.add(Calendar.DATE, 1);
        }

        return dateList;
    }


    /**
     * Returns the day key for an epoch-millisecond timestamp in the default time zone. The video
     * and audio setters call this so their rows are bucketed by ts instead of by the clock at
     * write time.
     */
    @SuppressLint("SimpleDateFormat")
    public static int timeToDate(long ts) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
        Date d = new Date(ts);
        String date = dateFormat.format(d);
        return Integer.parseInt(date);
    }

}
