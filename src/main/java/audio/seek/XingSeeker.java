package audio.seek;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.ParsableByteArray;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.MpegAudioUtil;

import com.google.android.exoplayer2.extractor.SeekMap;
import com.google.android.exoplayer2.extractor.SeekPoint;

/**
 * MPEG audio seeker that uses the XING header.
 */
/* package */ final class XingSeeker implements Seeker {

  /**
   * Returns an instance configured for a data source with the specified length and first frame
   * header.
   *
   * @param inputLength The length of the stream in bytes, or -1 if unknown.
   * @param position The position (byte offset) of the start of the data.
   * @param frameHeader The MPEG frame header of the first frame in the data.
   * @param xingFrame The contents of the entire XING frame.
   * @return A {@link XingSeeker} for seeking in the stream, or {@code null} if the required data is
   *     not present.
   */
  @Nullable
  public static XingSeeker create(
      long inputLength, long position, MpegAudioUtil.Header frameHeader, ParsableByteArray xingFrame) {
    // Without the frame count no duration can be derived, so no seeker is returned at all.
    int samplesPerFrame = frameHeader.samplesPerFrame;
    int sampleRate = frameHeader.sampleRate;
    int flags = xingFrame.readInt();
    if ((flags & 1) != 1) {
      // Frame count field is not present.
      return null;
    }
    int frameCount = xingFrame.readUnsignedIntToInt();
    // Zero frames would give a zero duration, and getSeekPoints divides by durationUs.
    if (frameCount == 0) {
      return null;
    }
    // Duration is frameCount * samplesPerFrame / sampleRate seconds. For example, 1000 frames of
    // 1152 samples at 44100 Hz is about 26.1 s.
    long durationUs =
        Util.scaleLargeTimestamp(frameCount, 1_000_000 * (long) samplesPerFrame, sampleRate);

    // Without size and table the seeker can report duration but is not seekable, and its size and
    // end position stay -1.
    if ((flags & (XING_FLAG_FRAME_COUNT | XING_FLAG_FILE_SIZE | XING_FLAG_TOC))
        != (XING_FLAG_FRAME_COUNT | XING_FLAG_FILE_SIZE | XING_FLAG_TOC)) {
      // We don't have all of the fields we need.
      return new XingSeeker(position, frameHeader.frameSize, durationUs);
    }

    // The fields after the flags must be read in flag order: frame count, then size, then table.
    // dataSize is counted from position.
    long dataSize = xingFrame.readUnsignedInt();
    // There are 100 entries, one per percent of duration. Each unsigned byte 0..255 is a byte
    // offset in 1/256ths of dataSize.
    long[] tableOfContents = new long[100];
    for (int i = 0; i < 100; i++) {
      tableOfContents[i] = xingFrame.readUnsignedByte();
    }
    // A mismatch is only logged; the header's dataSize is still used for all mapping.
    if (inputLength != -1L && inputLength != (position + dataSize)) {
      Log.w(
          TAG, "XING data size mismatch: " + inputLength + ", " + (position + dataSize));
    }
    return new XingSeeker(position, frameHeader.frameSize, durationUs, dataSize, tableOfContents);
  }

  private static final String TAG = "XingSeeker";
  private static final int XING_FLAG_FRAME_COUNT = 0x01;
  private static final int XING_FLAG_FILE_SIZE = 0x02;
  private static final int XING_FLAG_TOC = 0x04;

  private final long dataStart;
  private final int frameSize;
  private final long durationUs;
  @Nullable private final long[] seekTable;

  private final long dataSize;
  private final long endPosition;

  /**
   * Creates an instance for a data source that does not have a seek table.
   *
   * @param dataStart The start of MPEG audio data in the stream. In bytes.
   * @param frameSize The size of each frame in the stream.
   * @param durationUs The duration in microseconds.
   */
  private XingSeeker(long dataStart, int frameSize, long durationUs) {
    this(dataStart, frameSize, durationUs, -1L, null);
  }

  /**
   * Creates an instance.
   *
   * @param dataStart The start of MPEG audio data in the stream. In bytes.
   * @param framesSize The size of each frame in the stream.
   * @param durationUs The duration in microseconds.
   * @param dataSize The size of the media section in bytes, or -1.
   * @param seekTable The table of contents for the media section.
   */
  private XingSeeker(
      long dataStart,
      int framesSize,
      long durationUs,
      long dataSize,
      @Nullable long[] seekTable) {
    this.dataStart = dataStart;
    this.frameSize = framesSize;
    this.durationUs = durationUs;
    this.seekTable = seekTable;
    this.dataSize = dataSize;
    // The end is unknown (-1) whenever the size is.
    this.endPosition = dataSize != -1L ? dataStart + dataSize : -1L;
  }

  @Override
  public boolean isSeekable() {
    return seekTable != null;
  }

  @Override
  public long getDurationUs() {
    return durationUs;
  }

  @Override
  public long getTimeUs(long position) {
    long positionOffset = position - dataStart;
    // Offsets inside the first frame map to time 0, as does everything when there is no table.
    if (!isSeekable() || positionOffset <= frameSize) {
      return 0;
    }
    long[] seekTable = Assertions.checkNotNull(this.seekTable);
    // Scales the offset to table units 0..256. For example, 500000 of 1000000 bytes gives 128.0.
    double fractionInFile = (positionOffset * 256.0) / dataSize;
    // The search relies on the table being non-decreasing to find the entry at or below the
    // fraction.
    int prevTableIndex =
        Util.binarySearchFloor(seekTable, (long) fractionInFile, true, true);

    long previousTimeUs = timeOfEntry(prevTableIndex);
    long previousByteOffset = seekTable[prevTableIndex];
    long nextTimeUs = timeOfEntry(prevTableIndex + 1);
    // Past the last entry the upper bound is the end of data (256) at full duration.
    long nextByteOffset = (prevTableIndex == 99) ? 256 : seekTable[prevTableIndex + 1];

    // Linearly interpolate between the seek table values.
    double scaledInterpolant =
        previousByteOffset == nextByteOffset
            ? 0
            : (fractionInFile - previousByteOffset) / (nextByteOffset - previousByteOffset);
    // Equal neighbouring offsets give an interpolant of 0 rather than a division by zero.
    return previousTimeUs + Math.round(scaledInterpolant * (nextTimeUs - previousTimeUs));
  }

  @Override
  public SeekMap.SeekPoints getSeekPoints(long timeUs) {
    if (!isSeekable()) {
      // Without a table, the only seek point is time 0 at the frame after the first one.
      return new SeekMap.SeekPoints(new SeekPoint(0, dataStart + frameSize));
    }
    // Clamping keeps percentDuration within 0..100, so the table index stays within 0..99.
    timeUs = Util.constrainValue(timeUs, 0, durationUs);
    double percentDuration = (timeUs * 100d) / durationUs;
    double percentByteOffset = 0;
    if (percentDuration <= 0.0d) {
      // Do nothing.
    } else if (percentDuration >= 100.0d) {
      percentByteOffset = 256;
    } else {
      // The integer part picks the entry and the fraction interpolates toward the next. For
      // example, 37.5% between entries 90 and 94 gives 92.
      int prevTableIndex = (int) percentDuration;
      long[] seekTable = Assertions.checkNotNull(this.seekTable);
      double prevPercentByteOffset = seekTable[prevTableIndex];
      double nextPercentByteOffset =
          (prevTableIndex == 99) ? 256 : seekTable[prevTableIndex + 1];
      // Linearly interpolate between the seek table values.
      percentByteOffset =
          prevPercentByteOffset
              + (percentDuration - prevTableIndex)
                  * (nextPercentByteOffset - prevPercentByteOffset);
    }

    // Converts table units to bytes. For example, 92 of 256 with dataSize 1000000 gives 359375.
    long position =
        Math.round((1d / 256) * percentByteOffset * dataSize);
    // Keeps the target past the first frame and inside the data.
    position = Util.constrainValue(position, frameSize, dataSize - 1);
    return new SeekMap.SeekPoints(new SeekPoint(timeUs, dataStart + position));
  }

  private long timeOfEntry(int tableIndex) {
    // Multiplying before dividing keeps precision. Index 100 yields the full duration.
    return durationUs * tableIndex / 100;
  }

  @Override
  public long getEndPosition() {
    return endPosition;
  }
}
