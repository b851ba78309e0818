/*
 * Plain mutable pair of ints with public fields and no behaviour.
 */
package data.model;

/**
 * 两个数据（Key，Value）
 */
public class IntPair {
    public int first;
    public int second;
    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
