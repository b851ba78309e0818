package audio.seek;

import com.google.android.exoplayer2.extractor.SeekMap;

/**
 * A SeekMap of an MPEG audio stream that also maps a byte position back to a time.
 */
interface Seeker extends SeekMap {

    /** The time of the given byte position, in microseconds. */
    long getTimeUs(long position);

    /** The position just past the audio data, or -1 if unknown. */
    long getEndPosition();
}
