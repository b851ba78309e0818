/*
 * Holds int resource ids for five boolean resources, each with type byte 0x05 and entries 0
 * through 4. The true or false value itself is read at run time, for example with
 * Resources.getBoolean, and may differ by device configuration.
 */
package com.ralbetec.jalnoren.albumextra;

public final class R$bool
{

    public static final int abc_action_bar_embed_tabs;
    public static final int abc_config_actionMenuItemAllCaps;
    public static final int is_tablet;
    public static final int mtrl_btn_textappearance_all_caps;
    public static final int replaceable_bool_head_title_style_bold;

    static 
    {
        abc_action_bar_embed_tabs = 0x7f050000;
        abc_config_actionMenuItemAllCaps = 0x7f050001;
        is_tablet = 0x7f050002;
        mtrl_btn_textappearance_all_caps = 0x7f050003;
        replaceable_bool_head_title_style_bold = 0x7f050004;
    }

    private R$bool()
    {
    }
}
