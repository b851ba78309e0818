package com.ralbetec.android.mvp;

import java.io.Serializable;

/**
 * Base of the data beans and request bodies.
 */
public class BaseModel implements Serializable {
}
