/*
 * Holds the int resource id of one plurals resource, read with Resources.getQuantityString.
 */
package com.ralbetec.jalnoren.albumextra;

public final class R$plurals
{

    public static final int mtrl_badge_content_description;

    static 
    {
        mtrl_badge_content_description = 0x7f110002;
    }

    private R$plurals()
    {
    }
}
