package com.ralbetec.android.engine.bean;

import java.io.Serializable;

/**
 * Price terms of an album.
 */
public class PriceInfoBean implements Serializable {
}
