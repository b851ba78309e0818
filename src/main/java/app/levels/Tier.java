/*
 * Twelve fixed tiers, each with an index and a terminal flag, stored in LEVELS where array
 * position equals index until two tiers share index 10. next advances a non-terminal tier to
 * LEVELS[index+1]. previous steps a terminal tier back to a non-terminal predecessor, else to
 * LEVEL_0.
 */
package app.levels;

public class Tier {

    public static final Tier LEVEL_0 = new Tier(0,false);
    public static final Tier LEVEL_1 = new Tier(1,true);
    public static final Tier LEVEL_2 = new Tier(2,false);
    public static final Tier LEVEL_3 = new Tier(3,true);
    public static final Tier LEVEL_4 = new Tier(4,false);
    public static final Tier LEVEL_5 = new Tier(5,true);
    public static final Tier LEVEL_6 = new Tier(6,false);
    public static final Tier LEVEL_7 = new Tier(7,true);
    public static final Tier LEVEL_8 = new Tier(8,false);
    public static final Tier LEVEL_9 = new Tier(9,true);
    public static final Tier LEVEL_10A = new Tier(10,false);
    public static final Tier LEVEL_10B = new Tier(10, true);

    public static final Tier[] LEVELS = {LEVEL_0,LEVEL_1,LEVEL_2,LEVEL_3,LEVEL_4,LEVEL_5,LEVEL_6,LEVEL_7,LEVEL_8,LEVEL_9,LEVEL_10A,LEVEL_10B};

    public final int index;
    public final boolean terminal;

    private Tier(int index,
                 boolean terminal) {
        this.index = index;
        this.terminal = terminal;
    }
    public Tier next() {
        if (!terminal) {
            return LEVELS[index+1];
        } else {
            return this;
        }
    }
    public Tier previous() {
        if (terminal) {
            Tier prev = LEVELS[index-1];
            if (!prev.terminal) {
                return prev;
            } else {
                return LEVEL_0;
            }
        } else {
            return this;
        }
    }

    public boolean isBefore(Tier other) {

        // && binds tighter than ||, so equal indexes count as before only for a non-terminal tier
        // or LEVEL_9. LEVEL_10A.isBefore(LEVEL_10B) is true, but the reverse is false.
        return index < other.index || (!terminal || LEVEL_9 == this) && index == other.index;
    }

}
