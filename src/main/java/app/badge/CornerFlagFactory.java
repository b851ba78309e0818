/*
 * Returns a new CornerFlagBuilder on each call, so no flag state is shared.
 */
package app.badge;

public class CornerFlagFactory {

    public static CornerFlagBuilder create() {
        return new CornerFlagBuilder();
    }
}
