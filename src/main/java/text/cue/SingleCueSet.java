package text.cue;

import com.google.android.exoplayer2.util.Assertions;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

import java.util.Collections;
import java.util.List;

/**
 * A single-cue {@link Subtitle}.
 */
/* package */ final class SingleCueSet implements Subtitle {

    /**
     * A shared instance with no cues that still reports one event at time 0.
     */
    public static final SingleCueSet EMPTY = new SingleCueSet();

    private final List<Cue> cues;

    public SingleCueSet(Cue cue) {
        this.cues = Collections.singletonList(cue);
    }

    private SingleCueSet() {
        this.cues = Collections.emptyList();
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // The only event is at time 0: it comes next only for negative times, otherwise none is left.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public long getEventTime(int index) {
        // Only index 0 exists, since getEventTimeCount is always 1.
        Assertions.checkArgument(index == 0);
        return 0;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        // The cue list applies from time 0 onward; negative times have no cues.
        return (timeUs >= 0) ? cues : Collections.<Cue>emptyList();
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

}
