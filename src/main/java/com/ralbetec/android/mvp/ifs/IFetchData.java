/*
 * CommonState's error view calls loadData when its retry button is clicked.
 */
package com.ralbetec.android.mvp.ifs;

/**
 * A page that (re)loads its data, e.g. on a retry from its error view.
 */
public interface IFetchData {
    void loadData();
}
