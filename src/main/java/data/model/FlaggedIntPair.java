/*
 * Mutable pair of ints plus a boolean flag; the constructor sets only the pair, so flag starts
 * false until setFlag is called.
 */
package data.model;

/**
 * 带有标志位的int类型KV数据对
 */
public class FlaggedIntPair {
    public boolean flag;
    public int first;
    public int second;

    public FlaggedIntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }

    public int getSecond() {
        return second;
    }

    public int getFirst() {
        return first;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
