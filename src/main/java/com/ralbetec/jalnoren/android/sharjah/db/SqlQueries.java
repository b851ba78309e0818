/*
 * Builds ranking SQL for a play table: rows are grouped by AlbumID with plays and time summed, and
 * the filter value and row limit are bind parameters, bound in that order.
 */
package com.ralbetec.jalnoren.android.sharjah.db;

/**
 * 专辑排行的聚合查询，按专辑合计；取值均以参数传入
 */
public class SqlQueries {

    /**
     * 某播放类型下按合计播放时长排行，参数：PlayType, limit；结果带TotalPlayTime列
     */
    public static String buildPlayTimeQuery(String table) {
        // The columns without an aggregate are taken by SQLite from one row of each album group.
        return "select CreateDay, AlbumID, AlbumName, SubTitle, Img, sum(PlayCount) as PlayCount, sum(PlayTime) as TotalPlayTime from "
                + table + " where PlayType = ? group by AlbumID order by TotalPlayTime desc limit ?";
    }

    /**
     * 某天按合计播放次数排行，参数：CreateDay, limit；结果带TotalPlayCount列
     */
    public static String buildPlayCountQuery(String table) {
        return "select CreateDay, AlbumID, AlbumName, SubTitle, Img, sum(PlayTime) as PlayTime, sum(PlayCount) as TotalPlayCount from "
                + table + " where CreateDay = ? group by AlbumID order by TotalPlayCount desc limit ?";
    }
}
