/*
 * list stays null until something sets it; @Keep keeps the field name under shrinking.
 */
package com.ralbetec.jalnoren.ad.own.internal.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * The materials of a house ad for one orientation.
 */
@Keep
public class AdOwnMaterialConfigList {
    public List<AdOwnMaterialConfig> list;
}
