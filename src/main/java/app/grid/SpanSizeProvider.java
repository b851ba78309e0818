/*
 * Gives the grid layout the number of spans each cell takes, based on its item type and its
 * 1-based place in a repeating row pattern. Missing lists or items, and types with no rule, take
 * the full spanCount, so they fill a whole row. Most fixed widths are absolute span counts and do
 * not scale with spanCount.
 */
package app.grid;

import androidx.recyclerview.widget.GridLayoutManager;

import com.ralbetec.android.adapter.BaseQuickAdapter;
import com.ralbetec.android.engine.bean.DataBean;
import com.ralbetec.jalnoren.base.torlevia.bean.MainFieldDataBean;

import java.util.ArrayList;
import java.util.List;

public class SpanSizeProvider implements BaseQuickAdapter.SpanSizeLookup {
    private List<DataBean<MainFieldDataBean>> items = new ArrayList<>();
    private int spanCount;

    /**
     * The list is held by reference, so later changes to it are seen on the next lookup.
     */
    public SpanSizeProvider(List<DataBean<MainFieldDataBean>> items, int spanCount) {
        this.items = items;
        this.spanCount = spanCount;
    }

    @Override
    public int getSpanSize(GridLayoutManager layoutManager, int position) {
        if (items == null) {
            return spanCount;
        }

        // A position outside the list makes get() throw, so the list must match the adapter's
        // data.
        DataBean<MainFieldDataBean> item = items.get(position);
        if (item == null) {
            return spanCount;
        }

        int type = item.getItemType();
        item.getPosition();

        // span widths depend on the item type and its position within the row pattern
        switch (type) {
            // When position mod 3 is 0 or 1 the width is 662, otherwise 593. Positions 1, 2, 3
            // give 662, 593, 662.
            case 4: {
                if (item.getPosition() % 3 != 1 && item.getPosition() % 3 != 0) {
                    return 593;
                } else {
                    return 662;
                }
            }
            // When position mod 4 is 1 the width is 516, when it is 0 the width is 514, otherwise
            // 445. Positions 1 to 4 give 516+445+445+514 = 1920.
            case 5:
            case 15: {
                if (item.getPosition() % 4 != 1) {
                    if (item.getPosition() % 4 != 0) {
                        return 445;
                    } else {
                        return 514;
                    }
                } else {
                    return 516;
                }
            }
            // When position mod 6 is 0 or 1 the width is 354, otherwise 303. Positions 1 to 6 give
            // 354+4×303+354 = 1920.
            case 10: {
                if (item.getPosition() % 6 > 1) {
                    return 303;
                } else {
                    return 354;
                }
            }
            // Positions 1 to 6 give 373, four times 296, then 363, which sum to 1920.
            case 12: {
                if (item.getPosition() % 6 == 1) {
                    return 373;
                } else if (item.getPosition() % 6 == 0) {
                    return 363;
                } else {
                    return 296;
                }
            }
            case 1: {
                // Integer division, so a spanCount of 1920 gives 480, or four cells per row.
                return spanCount / 4;
            }
            // Only positions 1 to 7 differ: 1 and 3 get 662, 2 gets 593, 4 and 7 get 514. Every
            // other position, including 0, gets 445.
            case 16: {
                if (item.getPosition() != 1 && item.getPosition() != 3) {
                    if (item.getPosition() == 2) {
                        return 593;
                    } else if (item.getPosition() == 4 || item.getPosition() == 7) {
                        return 514;
                    } else {
                        return 445;
                    }
                }
                return 662;
            }
            case 17: {
                // Positions 1 and 2 take 959 each, 3 takes 515, 6 takes 514, and all others take
                // 445.
                if (item.getPosition() == 1 || item.getPosition() == 2) {
                    return 959;
                } else if (item.getPosition() == 3) {
                    return 515;
                } else if (item.getPosition() == 6) {
                    return 514;
                } else {
                    return 445;
                }
            }
            case 21:
            {
                // Uses the type-5 pattern shifted by one. Position 1 gives 514, 2 gives 516, and 3
                // and 4 give 445. Position 0 gives -1 as remainder and falls to 445.
                if ((item.getPosition() - 1) % 4 != 1) {
                    if ((item.getPosition() - 1) % 4 != 0) return 445;
                    else return 514;
                } else {
                    return 516;
                }
            }
            case 22:
            {
                // Position 1 takes 954, 3 takes 514, and every other position takes 445.
                if (item.getPosition() == 1) {
                    return 954;
                } else if (item.getPosition() == 3) {
                    return 514;
                } else {
                    return 445;
                }
            }
            case 8 : {
                return 960;
            }
            default:
                break;
        }
        return spanCount;
    }
}
