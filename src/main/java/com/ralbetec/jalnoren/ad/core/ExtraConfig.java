/*
 * Holds process-wide switches grouped by network. They are plain static fields with no locking, so
 * each is shared by every reader in the process and a change shows in every later read.
 */
package com.ralbetec.jalnoren.ad.core;

/**
 * Per-network switches the host sets before loading ads. Only the Own and Native switches are read
 * in this app; the others are for networks whose modules it does not hold.
 */
public final class ExtraConfig {

    private ExtraConfig() {
    }

    public static final class Csj {
        public static boolean disableCsjDownloadNotification;
        public static boolean enableMultiProcess;
    }

    public static final class Gdt {
        public static boolean enableResizeOrginBanner;
        public static boolean enableNativeExpressAutoWidthAndHeight;
    }

    public static final class Huawei {
        /**
         * A resource id; it stays 0, the int default, when the host sets nothing.
         */
        public static int sloganResId;
        public static boolean enableResizeOrginBanner;
    }

    public static final class Own {
        /** When set, an image house ad gets no blurred copy of itself as background. */
        public static boolean disableBlurImageBackgroud;
    }

    public static final class Native {
        /** When set, a native ad's title view always shows: the title, else the description, else a default text. */
        public static boolean enableFormatText;
    }
}
