/*
 * Immutable carrier: the alpha is fixed at construction, and no range check is made.
 */
package toolbar;

/**
 * Posted on EventBus with the alpha (0..1) of the home page's top bar as the page scrolls.
 */
public class ToolbarAlphaEvent {
    private final float alpha;

    public ToolbarAlphaEvent(float alpha) {
        this.alpha = alpha;
    }

    public float getAlpha() {
        return alpha;
    }
}
