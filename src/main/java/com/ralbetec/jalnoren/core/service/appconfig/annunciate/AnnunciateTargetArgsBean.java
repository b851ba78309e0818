package com.ralbetec.jalnoren.core.service.appconfig.annunciate;

import android.support.annotation.Keep;

/**
 * Target arguments of an announcement, parsed with it from the app config; none are read yet.
 */
@Keep
public class AnnunciateTargetArgsBean {
}
