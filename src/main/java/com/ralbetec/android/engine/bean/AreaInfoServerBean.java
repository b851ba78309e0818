/*
 * Holds just a list of items; it has a getter but no setter for it.
 */
package com.ralbetec.android.engine.bean;

import java.io.Serializable;
import java.util.List;

/**
 * An area page response: one page of the items of a single area.
 */
public class AreaInfoServerBean<T extends FieldDataBean> implements Serializable {
    private List<DataBean<T>> data;

    public List<DataBean<T>> getData() {
        return data;
    }
}
