/*
 * Read-only view of a column's name, page ID and recommend-page flag.
 */
package com.ralbetec.jalnoren.base.column;

public interface IColumnInfo {

    String KEY_COLUMN_BEAN = "column-bean";

    String getColumnName();

    String getPageID();

    boolean isRecommendPage();

}
