/*
 * Exposes a ChunkIndex as a segment index in which chunk i is segment number i. timeOffset
 * converts between caller time and index time: lookups add it, and reported start and end times
 * subtract it.
 */
package media;

import com.google.android.exoplayer2.source.dash.manifest.RangedUri;

import com.google.android.exoplayer2.extractor.ChunkIndex;

public final class SingleSegmentIndex implements SegmentIndex {

  private final ChunkIndex segmentBase;
  private final long timeOffset;

  public SingleSegmentIndex(ChunkIndex segmentBase, long timeOffsetUs) {
    this.segmentBase = segmentBase;
    this.timeOffset = timeOffsetUs;
  }

  @Override
  public long getSegmentCount(long periodDuration, long windowDuration) {
    return 0;
  }

  @Override
  public long getFirstSegmentNum() {
    return 0;
  }

  @Override
  public long getSegmentNum(long timeUs, long periodDurationUs) {
    // For example, with offset 1000, a time of 4000 looks up the chunk covering 5000 in the index.
    return segmentBase.getChunkIndex(timeUs + timeOffset);
  }

  @Override
  public RangedUri getSegment(long sequenceNumber) {
    // There is no base URI; the range is the chunk's byte offset and size. Sequence numbers are
    // cast to int and must be valid chunk indices.
    return new RangedUri(
        null, segmentBase.offsets[(int) sequenceNumber], segmentBase.sizes[(int) sequenceNumber]);
  }

  @Override
  public long getTimeUntilAvailable(long segmentNum, long availabilityTimeOffsetUs) {
    return -9223372036854775807L;
  }

  @Override
  public long getSegmentTimeUs(long sequenceNumber) {
    return segmentBase.timesUs[(int) sequenceNumber] - timeOffset;
  }

  @Override
  public long getDurationUs(long sequenceNumber, long periodDuration) {
    return segmentBase.durationsUs[(int) sequenceNumber];
  }

  @Override
  public boolean isExplicit() {
    return true;
  }

  @Override
  public long getLastSegmentEndTime(long periodDuration) {
    int last = segmentBase.length - 1;
    // Needs at least one chunk; the end is the last chunk's start plus its duration, shifted back
    // by the offset.
    return segmentBase.timesUs[last] + segmentBase.durationsUs[last] - timeOffset;
  }

  @Override
  public long getSegmentDurationUs(long sequenceNumber, long periodDurationUs) {
    return segmentBase.durationsUs[(int) sequenceNumber];
  }

}
