/*
 * Loads the home column list through ColumnRepository under a cache strategy and sends the result
 * to the view. The cache key is built from the base URL, the method and a sorted parameter map.
 * isFirst decides whether loading, error and content states are shown. Later refreshes only push
 * data or stay silent. A failed load also posts an enabled SwitchState event.
 */
package com.ralbetec.jalnoren.android.main.mvp.column;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.android.mvp.BasePresenter;
import com.ralbetec.android.util.CollectionUtils;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.base.column.ColumnListServerBean;
import com.ralbetec.jalnoren.network.ApiResponse;

import cache.CacheStrategy;
import error.ApiError;
import app.settings.SwitchState;
import app.log2.Logger;
import repository.ColumnRepository;
import app.identity.CacheKeyGenerator;
import app.identity.MapUtils;
import app.network.log.LoggingSubscriber;

import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

public class ColumnPresenter
        extends BasePresenter<ColumnContract.View>
        implements ColumnContract.Presenter {

    private ColumnRepository repository = new ColumnRepository();

    @Override
    public void loadColumnList(final boolean isFirst, int oldVersion) {
        // Only the first load shows a loading view; refreshes keep the current screen.
        if (isFirst) {
            getView().showLoadingView();
        }
        TypeToken<ApiResponse<ColumnListServerBean>> type = new TypeToken<ApiResponse<ColumnListServerBean>>() {
        };
        TreeMap<String, Object> param = MapUtils.createTreeMap();

        String baseUrl = "http://api.videoapp.example/";
        String method = "IndexV6/GetColumnList";
        // The parameter map is empty but sorted, so the same request always maps to the same cache
        // entry.
        String key = CacheKeyGenerator.keyFromMap(baseUrl, method, param);
        subscribe(repository.getColumnList(), new LoggingSubscriber<ColumnListServerBean>(baseUrl + method, key) {
            @Override
            public void onData(ApiResponse<ColumnListServerBean> bean) {
                // A missing body or list shows error "1002" only on the first load; a refresh that
                // gets no data keeps the columns already shown.
                if (bean.data == null || bean.data.getIndexColumnInfoList() == null) {
                    if (isFirst) {
                        getView().showErrorView("1002");
                    }
                    return;
                }

                List<ColumnBean> columnBeans = bean.data.getIndexColumnInfoList();
                // On a refresh an empty list is not an error and is still passed to showData.
                if (CollectionUtils.isEmpty(columnBeans) && isFirst) {
                    getView().showErrorView("1002");
                } else {
                    if (isFirst) {
                        getView().showContentView();
                    }
                    getView().showData(columnBeans);
                }
            }

            @Override
            public void onError(ApiError apiError) {
                if (isFirst) {
                    getView().showErrorView(apiError.code);
                }
                // The enabled SwitchState is posted on every failure, whether or not it is the
                // first load.
                SwitchState state = new SwitchState();
                state.setEnabled(true);
                EventBus.getDefault().post(state);
                Logger.logInfo("ShowContentEvent", "ColumnPresenter");
            }

            @Override
            public void onAfter() {
            }
        }, CacheStrategy.SPECIALCACHE, key, type.getType());
    }


}
