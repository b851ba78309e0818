/*
 * Holder of three ints set once in the constructor, with no accessors.
 */
package app.model2;

public class IntTriple {
    private int first;
    private int second;
    private int third;

    public IntTriple(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

}
