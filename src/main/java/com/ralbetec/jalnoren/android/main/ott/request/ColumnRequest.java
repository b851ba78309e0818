/*
 * Mutable parameter holder whose setters return this, so a request is built in one chained
 * expression. Fields that are never set stay 0 and are sent as 0.
 */
package com.ralbetec.jalnoren.android.main.ott.request;

/**
 * 栏目专辑分页请求参数：父栏目ID、页码（从0开始）、每页大小
 */
public class ColumnRequest {
    private int columnId;
    private int page;
    private int pageSize;

    /**
     * Column id 0 selects the home column.
     */
    public ColumnRequest setColumnId(int columnId) {
        this.columnId = columnId;
        return this;
    }

    public ColumnRequest setPage(int page) {
        this.page = page;
        return this;
    }

    public ColumnRequest setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public int getColumnId() {
        return columnId;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }
}
