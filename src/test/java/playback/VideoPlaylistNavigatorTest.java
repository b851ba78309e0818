/*
 * Checks getPlayableVideo on lists built from forbidden flags, reading the chosen index from the
 * pair's second value and the first value that goes with it.
 */
package playback;

import static org.junit.Assert.assertEquals;

import com.ralbetec.android.business1.playmodepolicy.bean.video.VideoDetailBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import data.model.IntPair;

/** The next episode the list panel plays: forbidden ones are skipped, the search wraps round. */
public class VideoPlaylistNavigatorTest {

    /**
     * One episode per flag, where true marks it forbidden.
     */
    private static List<VideoDetailBean> episodes(boolean... forbidden) {
        List<VideoDetailBean> list = new ArrayList<>();
        for (boolean f : forbidden) {
            VideoDetailBean bean = new VideoDetailBean();
            bean.setForbiddenWatch(f);
            list.add(bean);
        }
        return list;
    }

    @Test
    public void theNextEpisodeSkipsTheOnesParentsForbid() {
        // From index 0, entries 1 and 2 are forbidden, so 3 is chosen and first is 1.
        IntPair next = VideoPlaylistNavigator.getPlayableVideo(0, episodes(false, true, true, false), false, false, false);

        assertEquals(1, next.first);
        assertEquals(3, next.second);
    }

    @Test
    public void pastTheLastPlayableEpisodeTheSearchWrapsToTheStart() {
        List<VideoDetailBean> list = episodes(true, false, true, false, true);

        // From 3, the only later entry is forbidden, so the search wraps past forbidden 0 to 1.
        // Only the swipe flag differs between the two calls, and it turns first from -1 to 1.
        IntPair automatic = VideoPlaylistNavigator.getPlayableVideo(3, list, false, false, false);
        IntPair swiped = VideoPlaylistNavigator.getPlayableVideo(3, list, false, true, false);

        assertEquals(-1, automatic.first);
        assertEquals(1, automatic.second);
        assertEquals(1, swiped.first);
        assertEquals(1, swiped.second);
    }

    @Test
    public void withNothingElsePlayableTheCurrentEpisodeStaysAndWithNothingAtAllThereIsNone() {
        // From 1 in forbidden, open, forbidden, nothing else can play, so index 1 stays with first
        // 0. With everything forbidden, the index is -1.
        IntPair current = VideoPlaylistNavigator.getPlayableVideo(1, episodes(true, false, true), false, false, false);
        IntPair none = VideoPlaylistNavigator.getPlayableVideo(0, episodes(true, true), false, false, false);

        assertEquals(0, current.first);
        assertEquals(1, current.second);
        assertEquals(-1, none.second);
    }
}
