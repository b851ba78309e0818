/*
 * Holds fixed int constants for the two named XML resources, both file path definitions.
 */
package com.ralbetec.jalnoren.android.main;

public final class R$xml {
    public static final int ad_opendefault_merge_file_path = 2132213760;
    public static final int file_paths = 2132213762;

    private R$xml() {
    }
}
