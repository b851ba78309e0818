package com.ralbetec.android.engine.bean;

import java.io.Serializable;

/**
 * The page-wide data of a page response; MainPageFieldData adds the app's own.
 */
public class PageFieldData implements Serializable {
}
