package com.ralbetec.jalnoren.core.mvp;

import java.io.Serializable;

/**
 * Common base of the data beans, so every bean that extends it is serializable.
 */
public class BaseBean implements Serializable {
}
