/*
 * Holds one list with a getter only; that same list is returned, and it is null when never filled.
 */
package com.ralbetec.android.config.library.bean;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Config group keys whose shows and clicks the server wants reported.
 */
@Keep
public class StatData {
    private List<String> statCodes;

    public List<String> getStatCodes() {
        return statCodes;
    }
}
