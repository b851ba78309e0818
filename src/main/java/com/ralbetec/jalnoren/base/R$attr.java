/*
 * Holds int keys for custom XML attributes. Every value here reappears in at least one int[] in
 * R$styleable, which is how a view reads these attributes from a TypedArray, so each key and its
 * array entry must stay equal. The fields are compile-time constants, so classes that read them
 * keep the numbers they were compiled with.
 */
package com.ralbetec.jalnoren.base;

public final class R$attr {
    public static final int common_custom_indicator = 2130969007;
    public static final int common_custom_last_tab_reveal_width = 2130969008;
    public static final int common_custom_tab_padding = 2130969009;
    /**
     * duplicateTabViewState_lbt, focusMemoryEnabled_lbt, focusOutEnabled_lbt and
     * isLeanbackMode_lbt fill LeanbackTabLayout's four slots, and focusOutEnabled_lbt (2130969288)
     * is also slot 0 of LeanbackViewPager.
     */
    public static final int duplicateTabViewState_lbt = 2130969177;
    public static final int focusMemoryEnabled_lbt = 2130969287;
    public static final int focusOutEnabled_lbt = 2130969288;
    public static final int isLeanbackMode_lbt = 2130969441;
    public static final int keyEventEnabled_lbt = 2130969477;
    public static final int place_holder_res_id = 2130969813;
    /**
     * The three rv_ keys are consecutive, 2130969918 to 2130969920, and make up
     * LeanbackRecyclerView in this order.
     */
    public static final int rv_dispatchKeyEventOnScrolling_bas = 2130969918;
    public static final int rv_enableFocusMemory_bas = 2130969919;
    public static final int rv_focusMemoryStateType_bas = 2130969920;
    public static final int tag_background_color = 2130970147;
    public static final int tag_background_corner = 2130970148;
    public static final int tag_margin = 2130970149;
    public static final int tag_max_length = 2130970150;
    public static final int tag_paddingHorizontal = 2130970151;
    public static final int tag_paddingVertical = 2130970152;
    public static final int tag_text_color = 2130970153;
    public static final int tag_text_size = 2130970154;
    public static final int touchEnabled_lbt = 2130970281;
    public static final int view_dimens_ratio = 2130970324;

    private R$attr() {
    }
}
