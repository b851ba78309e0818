/*
 * Plain mutable bean with no validation. Whoever builds the list sets type, value and title, and
 * selected marks the chosen row.
 */
package timing;

import com.ralbetec.android.adapter.entity.MultiItemEntity;

/**
 * One timed-rest choice of the parent centre: type is its preset (0 no limit, 1 stop after this
 * episode, 2-9 stop after value seconds), title its label. Every option is shown with the one row
 * layout the adapter registers (item type 1).
 */
public class TimingOption implements MultiItemEntity {
    private int type;
    /**
     * Seconds for the presets 2-9; it defaults to 0.
     */
    private int value;
    private String title;
    private boolean selected;

    @Override
    public int getItemType() {
        // Constant 1 whatever the preset type, so every option maps to the same row layout.
        return 1;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
