/*
 * Groups attribute keys from R$attr into int[] sets, one per custom view, with an index constant
 * for each slot; a view passes the array to obtainStyledAttributes and reads each value from the
 * resulting TypedArray at the matching index. Each array is in ascending order, which that lookup
 * relies on, and each index constant equals the slot of its key.
 */
package com.ralbetec.jalnoren.base;

public final class R$styleable {
    /**
     * For example, slot 2 of LeanbackRecyclerView holds 2130969920, which is
     * R$attr.rv_focusMemoryStateType_bas, matching
     * LeanbackRecyclerView_rv_focusMemoryStateType_bas = 2.
     */
    public static final int[] LeanbackRecyclerView = {2130969918, 2130969919, 2130969920};
    public static final int LeanbackRecyclerView_rv_dispatchKeyEventOnScrolling_bas = 0;
    public static final int LeanbackRecyclerView_rv_enableFocusMemory_bas = 1;
    public static final int LeanbackRecyclerView_rv_focusMemoryStateType_bas = 2;
    public static final int[] LeanbackTabLayout = {2130969177, 2130969287, 2130969288, 2130969441};
    public static final int LeanbackTabLayout_duplicateTabViewState_lbt = 0;
    public static final int LeanbackTabLayout_focusMemoryEnabled_lbt = 1;
    public static final int LeanbackTabLayout_focusOutEnabled_lbt = 2;
    public static final int LeanbackTabLayout_isLeanbackMode_lbt = 3;
    /**
     * focusOutEnabled_lbt (2130969288) is slot 0 here but slot 2 in LeanbackTabLayout, so an index
     * constant is valid only with a TypedArray obtained from its own array.
     */
    public static final int[] LeanbackViewPager = {2130969288, 2130969477, 2130970281};
    public static final int LeanbackViewPager_focusOutEnabled_lbt = 0;
    public static final int LeanbackViewPager_keyEventEnabled_lbt = 1;
    public static final int LeanbackViewPager_touchEnabled_lbt = 2;
    /**
     * TagView's eight index constants follow its array slot by slot; inserting a key into the
     * array would shift every later slot, and each of those constants would then have to change to
     * match.
     */
    public static final int[] TagView = {2130970147, 2130970148, 2130970149, 2130970150, 2130970151, 2130970152, 2130970153, 2130970154};
    public static final int TagView_tag_background_color = 0;
    public static final int TagView_tag_background_corner = 1;
    public static final int TagView_tag_margin = 2;
    public static final int TagView_tag_max_length = 3;
    public static final int TagView_tag_paddingHorizontal = 4;
    public static final int TagView_tag_paddingVertical = 5;
    public static final int TagView_tag_text_color = 6;
    public static final int TagView_tag_text_size = 7;
    public static final int[] VideoFocusStatusView = {2130969813, 2130970324};
    public static final int VideoFocusStatusView_place_holder_res_id = 0;
    public static final int VideoFocusStatusView_view_dimens_ratio = 1;
    public static final int[] common_CustomIndicatorTabLayout = {2130969007, 2130969008, 2130969009};
    public static final int common_CustomIndicatorTabLayout_common_custom_indicator = 0;
    public static final int common_CustomIndicatorTabLayout_common_custom_last_tab_reveal_width = 1;
    public static final int common_CustomIndicatorTabLayout_common_custom_tab_padding = 2;

    /**
     * The private constructor blocks instances; the arrays and indexes are reached only as static
     * fields.
     */
    private R$styleable() {
    }
}
