/*
 * Base for column fragments: the column's ColumnBean arrives as a serialized argument in
 * initDataBinding, and the IColumnInfo getters read the page ID, name and recommend flag from it.
 * While the bean is null they return an empty string or false. initView registers the fragment on
 * the default EventBus, guarded so that a second call does not register it twice.
 */
package com.ralbetec.jalnoren.recommend.column;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.ralbetec.android.mvp.ifs.IBaseView;
import com.ralbetec.android.mvp.ifs.IPresenter;
import com.ralbetec.jalnoren.base.column.ColumnBean;
import com.ralbetec.jalnoren.base.column.IColumnInfo;
import com.ralbetec.jalnoren.core.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseColumnFragment<P extends IPresenter<V>, V extends IBaseView> extends BaseFragment<P, V> implements IColumnInfo {

    private ColumnBean mColumnBean;

    /**
     * Creates an empty bean on the first call so callers never get null; the other getters do not
     * call this, so they still see null.
     */
    public ColumnBean getColumnBean() {
        if (mColumnBean == null) {
            mColumnBean = new ColumnBean();
        }
        return mColumnBean;
    }

    @Override
    public String getColumnName() {
        if (mColumnBean != null && !TextUtils.isEmpty(mColumnBean.getColumnName())) {
            // A name such as "News" becomes "NewsTAB-"; a missing bean or an empty name gives "".
            return String.format("%sTAB-", mColumnBean.getColumnName());
        }
        return "";
    }

    @Override
    protected void initDataBinding() {
        super.initDataBinding();
        //获取参数
        Bundle arguments = getArguments();
        if (arguments != null) {
            // Replaces any bean set earlier; a missing key leaves the field null.
            mColumnBean = (ColumnBean) arguments.getSerializable("column-bean");
        }
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public String getPageID() {
        if (mColumnBean != null) {
            return mColumnBean.getPageID();
        }
        return "";
    }

    @Override
    public boolean isRecommendPage() {
        return mColumnBean != null && mColumnBean.isRecommendPage();
    }
}
