/*
 * Builds the one request for the TV home columns and returns Retrofit's Observable. Nothing is
 * sent until the caller subscribes.
 */
package com.ralbetec.jalnoren.android.main.ott;

import com.ralbetec.jalnoren.android.main.ott.request.ColumnRequest;
import com.ralbetec.jalnoren.network.ApiResponse;

import java.util.List;

import io.reactivex.Observable;

/**
 * 电视版首页栏目加载：首页栏目（父ID 0）下的第一页
 */
public class OttColumnLoader {
    private static final int PAGE_SIZE = 30;

    public Observable<ApiResponse<List<OttColumnBean>>> requestColumns() {
        // Column id 0, page 0 and page size 30 fetch only the first 30 albums. Every call creates
        // a new OttColumnRequest.
        return new OttColumnRequest().requestColumnList(new ColumnRequest().setColumnId(0).setPage(0).setPageSize(PAGE_SIZE));
    }
}
