/*
 * Presents a fixed list of cues as a subtitle with a single event at time 0: the cues are returned
 * for any non-negative time and an empty list for earlier times.
 */
package app.subtitle;

import static com.google.android.exoplayer2.util.Assertions.checkArgument;

import java.util.Collections;
import java.util.List;

import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;

final class SingleCueSubtitle implements Subtitle {

    private final List<Cue> cues;

    public SingleCueSubtitle(List<Cue> cues){
        this.cues = cues;
    }

    @Override
    public int getNextEventTimeIndex(long timeUs) {
        // Index 0 is the next event only for negative times; from 0 onward there is no later
        // event, which is reported as -1.
        return timeUs < 0 ? 0 : -1;
    }

    @Override
    public int getEventTimeCount() {
        return 1;
    }

    @Override
    public long getEventTime(int index) {
        // Only index 0 exists, since getEventTimeCount reports one event.
        checkArgument(index == 0);
        return 0;
    }

    @Override
    public List<Cue> getCues(long timeUs) {
        return timeUs >= 0 ? cues : Collections.emptyList();
    }
}
