/*
 * Holds three int keys for integer resources; the integers themselves come from
 * Resources.getInteger, not from these fields.
 */
package com.ralbetec.jalnoren.base;

public final class R$integer {
    public static final int common_design_height_in_dp = 2131492869;
    public static final int common_design_width_in_dp = 2131492870;
    public static final int replaceable_dimen_round_corner_size = 2131492971;

    private R$integer() {
    }
}
