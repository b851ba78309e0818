/*
 * Immutable pair of a word and an int kind, with only getters.
 */
package history;

/**
 * One word shown in the search history row, with the kind of entry it is (0: a searched word).
 */
public class HistoryWord {
    private String name;
    private int type;

    /**
     * Neither value is checked, so a null name is kept as given.
     */
    public HistoryWord(String name, int type) {
        this.name = name;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
