/*
 * Five fixed variants, each with an index and enabled and hidden flags, listed in VALUES in index
 * order. BETA is the only hidden one and GAMMA the only disabled one, and the protected
 * constructor allows subclasses.
 */
package app.levels;

public class Variant {

    public static final Variant ALPHA = new Variant(0,true, false);
    @Deprecated
    public static final Variant BETA  = new Variant(1,true, true);
    public static final Variant GAMMA = new Variant(2,false, false);
    public static final Variant DELTA = new Variant(3,true, false);
    public static final Variant EPSILON = new Variant(4,true, false);
    public static final Variant[] VALUES = {ALPHA,BETA,GAMMA,DELTA,EPSILON};


    public final int index;

    public final boolean enabled;

    public final boolean hidden;

    protected Variant(int index, boolean enabled, boolean hidden) {
        this.index = index;
        this.enabled = enabled;
        this.hidden = hidden;
    }

}
