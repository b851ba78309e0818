/*
 * Keeps an ad list in a LogUtil.LogRunnable so that a log call can carry it with the message.
 */
package com.ralbetec.jalnoren.ad.own.helper;

import com.ralbetec.jalnoren.ad.core.internal.util.LogUtil;

import java.util.List;

public final class AdListLogRunnable implements LogUtil.LogRunnable {
        public final List list;

        public AdListLogRunnable(List list) {
            this.list = list;
        }

}
