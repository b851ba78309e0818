/*
 * Lists browser font scales as percentages from 80 to 150 in steps of 10, and reads or stores the
 * chosen percentage under "browser_font_size" in the "browser_persist" cache, where a missing
 * value reads as NORMAL's 100.
 */
package browser.menu;

import app.log2.PersistCache;

public enum FontSize {
    SMALLEST(80), SMALLER(90), NORMAL(100), LARGER(110),
    LARGEST(120), LARGESTPLUS(130),LARGESTPPLUS(140),LARGESTPPPLUS(150);

    private int value;

    private FontSize(int vlaue) {
        this.value = vlaue;
    }

    public int getValue(){
        return value;
    }

    public static int getFontSize(){
        return PersistCache.getNamed("browser_persist").getInt("browser_font_size",NORMAL.getValue());
    }

    public static void saveFontSize(int size){
        PersistCache.getNamed("browser_persist").putInt("browser_font_size",size);
    }
}
