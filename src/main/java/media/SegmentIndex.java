/*
 * Implementations map between segment numbers and times and give each segment's location as
 * ExoPlayer's RangedUri, a URI with a byte range; parameters ending in Us are microseconds.
 */
package media;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;

/**
 * Index of the segments of one representation: numbers, times and byte ranges.
 */
public interface SegmentIndex {

    long getSegmentCount(long periodDuration, long windowDuration);

    long getFirstSegmentNum();

    long getSegmentNum(long timeUs, long periodDurationUs);

    RangedUri getSegment(long sequenceNumber);

    long getTimeUntilAvailable(long segmentNum, long availabilityTimeOffsetUs);

    long getSegmentTimeUs(long sequenceNumber);

    long getDurationUs(long sequenceNumber, long periodDuration);

    boolean isExplicit();

    long getLastSegmentEndTime(long periodDuration);

    long getSegmentDurationUs(long sequenceNumber, long periodDurationUs);
}
