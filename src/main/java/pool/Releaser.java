/*
 * Tracks whether a pooled object has been handed back, so use after release can throw. The private
 * constructor leaves ReleaserImpl as the only subclass, setReleased stays package-private for the
 * pool, and the volatile flag makes updates visible across threads.
 */
package pool;

import androidx.annotation.NonNull;

public abstract class Releaser {
    private Releaser() {
    }

    @NonNull
    public static Releaser create() {
        return new Releaser.ReleaserImpl();
    }

    abstract void setReleased(boolean isReleased);

    public abstract void assertNotReleased();

    private static class ReleaserImpl extends Releaser {
        private volatile boolean released;

        ReleaserImpl() {
        }

        @Override
        public void assertNotReleased() {
            if (this.released) {
                throw new IllegalStateException("Already released");
            }
        }

        @Override
        public void setReleased(boolean isReleased) {
            this.released = isReleased;
        }
    }
}
