/*
 * Extends PageServerBean with one business data object whose class is fixed by T; @Keep keeps the
 * class and its members through code shrinking.
 */
package com.ralbetec.jalnoren.base.torlevia.bean;

import androidx.annotation.Keep;

import com.ralbetec.android.engine.bean.FieldDataBean;
import com.ralbetec.android.engine.bean.PageServerBean;
import com.ralbetec.android.engine.bean.StyleFieldDataBean;

/**
 * 业务样式：扩展自定义PageServerBean，主要添加实际业务数据FieldDataBean，该业务数据对应status节点里面的JSONObject
 */
@Keep
public class PageServerCustomBean<T extends FieldDataBean, S extends StyleFieldDataBean>
        extends PageServerBean<T, S> {

    //实际的业务数据体
    private T fieldData;

    public T getFieldData() {
        return fieldData;
    }

    /**
     * Returns this so calls can be chained; null is stored as given.
     */
    public PageServerCustomBean<T, S> setFieldData(T fieldData) {
        this.fieldData = fieldData;
        return this;
    }


}
