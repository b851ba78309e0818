package com.ralbetec.jalnoren.base.torlevia.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.engine.bean.FieldDataBean;
import com.ralbetec.android.engine.bean.NewPageServerBean;
import com.ralbetec.android.engine.bean.PageFieldData;
import com.ralbetec.android.engine.bean.StyleFieldDataBean;

/**
 * 业务样式：扩展NewPageServerBean，带页面数据、业务数据FieldDataBean和样式数据的泛型
 */
@Keep
public class PageServerCustomBean2<P extends PageFieldData, T extends FieldDataBean, S extends StyleFieldDataBean>
        extends NewPageServerBean<P,T, S> {
}
