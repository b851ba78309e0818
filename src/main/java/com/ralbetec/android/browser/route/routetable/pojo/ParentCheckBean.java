/*
 * Plain holder with public fields and no defaults; both fields stay null until assigned.
 */
package com.ralbetec.android.browser.route.routetable.pojo;

import androidx.annotation.Keep;

/**
 * The parentCheck parameter of a bridge call: which parent check to run (type) and the title the
 * check dialog shows.
 */
@Keep
public class ParentCheckBean {
    public String type;
    public String title;
}
