package com.ralbetec.android.engine.bean;

import java.io.Serializable;

/**
 * An area page response.
 */
public class AreaInfoServerBean implements Serializable {
}
