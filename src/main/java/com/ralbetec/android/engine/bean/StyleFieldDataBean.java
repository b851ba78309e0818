package com.ralbetec.android.engine.bean;

import java.io.Serializable;

/**
 * The style data of one page area (the style's "fieldData" object); MainStyleFieldDataBean adds the app's own.
 */
public class StyleFieldDataBean implements Serializable {
}
