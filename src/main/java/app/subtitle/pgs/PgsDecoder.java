/*
 * Turns one compressed or raw sample of graphic subtitle segments into bitmap cues. decode points
 * inputBuffer at the sample, swaps in the inflated bytes when the sample starts with a zlib
 * header, then reads segments of a type byte and a 16-bit length one by one through parseSegment.
 * The shared CueBuilder collects window size, palette and run-length bitmap data across segments,
 * and an end segment (type 128) turns that state into a Cue and clears it. The buffers and the
 * inflater are kept between calls, so one instance decodes one sample at a time.
 */
package app.subtitle.pgs;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.Inflater;

import com.google.android.exoplayer2.util.ParsableByteArray;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SimpleSubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;

public final class PgsDecoder extends SimpleSubtitleDecoder {

    private final ParsableByteArray inputBuffer;
    private final ParsableByteArray inflatedBuffer;
    /**
     * Reused for every sample and reset before each parse, so nothing carries over from the
     * previous call.
     */
    private final CueBuilder cueState;

    /**
     * Created on the first compressed sample and reused after that.
     */
    @Nullable
    private Inflater inflater;

    public PgsDecoder() {
        super("PgsDecoder");
        this.inputBuffer = new ParsableByteArray();
        this.inflatedBuffer = new ParsableByteArray();
        this.cueState = new CueBuilder();

    }

    @Override
    protected Subtitle decode(byte[] data, int size, boolean reset) throws SubtitleDecoderException {
        inputBuffer.reset(data, size);
        inflateSegment(inputBuffer);
        this.cueState.reset();
        ArrayList<Cue> cues = new ArrayList<>();
        // A segment header needs 3 bytes (type plus length); a shorter tail is dropped.
        while (inputBuffer.bytesLeft() >= 3) {
            Cue cue = parseSegment(inputBuffer, cueState);
            if (cue != null) {
                // Only add non-null cues
                cues.add(cue);
            }
        }

        return new CueSubtitle(Collections.unmodifiableList(cues));
    }

    private void inflateSegment(ParsableByteArray buffer) {
        // 0x78 is the first byte of a zlib stream; any other first byte means the sample is parsed
        // as it is.
        if (buffer.bytesLeft() > 0 && buffer.peekUnsignedByte() == 0x78) {
            if (this.inflater == null) {
                this.inflater = new Inflater();
            }
            // When inflation fails the buffer is left unchanged and the raw bytes are parsed
            // instead.
            if (Util.inflate(buffer, inflatedBuffer, inflater)) {
                // From here inputBuffer reads inflatedBuffer's array, so that array must stay
                // untouched until parsing ends.
                buffer.reset(inflatedBuffer.getData(), inflatedBuffer.limit());
            }
        }
    }

    @Nullable
    private static Cue parseSegment(ParsableByteArray buffer, CueBuilder cueBuilder) {
        int limit = buffer.limit();
        int type = buffer.readUnsignedByte();
        int length = buffer.readUnsignedShort();
        int nextSegmentPosition = buffer.getPosition() + length;
        Cue cue = null;
        // A length past the end, e.g. 60 bytes announced with 50 left, moves to the limit, which
        // ends decode's loop.
        if (nextSegmentPosition > limit) {
            buffer.setPosition(limit);
            return null;
        }
        // Type 22 gives the window, 20 the palette, 21 a bitmap fragment and 128 ends the set;
        // other types are skipped.
        switch (type) {
            case 22:
                cueBuilder.readWindowSegment(buffer, length);
                break;
            case 20:
                cueBuilder.readPaletteSegment(buffer, length);
                break;
            case 21:
                cueBuilder.readObjectData(buffer, length);
                break;
            case 128:
                cue = cueBuilder.buildCue();
                // Clearing after the end segment lets a later set in the same sample start from
                // empty state.
                cueBuilder.reset();
                break;
            default:
                break;
        }
        // Jumping to the segment's end keeps parsing aligned even when a reader returned early or
        // read fewer bytes.
        buffer.setPosition(nextSegmentPosition);
        return cue;
    }

    private static final class CueBuilder {

        /**
         * Run-length bitmap bytes; the limit is the expected size and the position counts the
         * bytes received so far.
         */
        private final ParsableByteArray data;
        /**
         * ARGB colors by palette entry id; ids not set by a palette segment hold 0, fully
         * transparent.
         */
        private final int[] palette;

        private int bitmapHeight;
        private int bitmapWidth;
        private int videoHeight;
        private int videoWidth;
        private int windowX;
        private int windowY;
        private boolean hasPalette;

        public CueBuilder() {
            this.data = new ParsableByteArray();
            this.palette = new int[256];
        }

        private void readObjectData(ParsableByteArray buffer, int length) {
            // Four header bytes are needed: three skipped and one flags byte.
            if (length < 4) {
                return;
            }

            buffer.skipBytes(3);
            // The top bit of the flags byte marks the first fragment, which also carries
            // the data length and the bitmap size
            boolean isFirstSegment = (buffer.readUnsignedByte() & 0x80) != 0;

            length -= 4;

            if (isFirstSegment) {
                // The first fragment also needs a 3-byte data length and a 2-byte width and
                // height, 7 bytes in all.
                if (length < 7) {
                    return;
                }
                int bitmapDataLength = buffer.readUnsignedInt24();
                // A length under 4 would give a negative buffer size.
                if (bitmapDataLength < 4) {
                    return;
                }
                this.bitmapWidth = buffer.readUnsignedShort();
                this.bitmapHeight = buffer.readUnsignedShort();
                // The data length counts the 4 width and height bytes, so they are subtracted;
                // e.g. 1004 gives a 1000-byte buffer at position 0.
                this.data.reset(bitmapDataLength - 4);
                length -= 7;
            }

            // Fragments append at the position, capped at the limit; e.g. with limit 1000 and 700
            // filled, a 500-byte fragment adds 300. Fragments before any first fragment find a
            // zero limit and are ignored.
            if ((length > 0 && this.data.getPosition() < this.data.limit())) {
                int idx = this.data.getPosition();
                int bytesToRead = Math.min(length, this.data.limit() - idx);
                buffer.readBytes(this.data.getData(), idx, bytesToRead);
                this.data.setPosition(idx + bytesToRead);
            }
        }

        private void readWindowSegment(ParsableByteArray buffer, int segmentLength) {
            // 19 bytes are needed: video width and height (4), 11 skipped, then window x and y
            // (4).
            if (segmentLength < 19) {
                return;
            }
            this.videoWidth = buffer.readUnsignedShort();
            this.videoHeight = buffer.readUnsignedShort();
            buffer.skipBytes(11);
            this.windowX = buffer.readUnsignedShort();
            this.windowY = buffer.readUnsignedShort();
        }

        private void readPaletteSegment(ParsableByteArray buffer, int segmentLength) {
            // Each entry is 5 bytes.
            if (segmentLength % 5 != 2) {
                return;
            }

            buffer.skipBytes(2);
            // Ids absent from this segment become transparent.
            Arrays.fill(this.palette, 0);
            // Integer division drops the 2 header bytes: 12 / 5 = 2.
            int entryCount = segmentLength / 5;

            // Entries hold index, Y, Cr, Cb and alpha; they are converted to ARGB
            for (int i = 0; i < entryCount; i++) {
                int index = buffer.readUnsignedByte();
                int y = buffer.readUnsignedByte();
                int cr = buffer.readUnsignedByte();
                int cb = buffer.readUnsignedByte();
                int a = buffer.readUnsignedByte();

                // Full-range BT.601 YCbCr to RGB; e.g. Y=128 with Cr=Cb=128 gives gray
                // 128,128,128.
                double r = y + (1.402 * (cr - 128));
                double g = y - (0.34414 * (cb - 128)) - (0.71414 * (cr - 128));
                double b = y + (1.772 * (cb - 128));

                // Channels are truncated and clamped to 0..255, then packed with alpha in the top
                // byte.
                this.palette[index] =
                        (a << 24)
                                | (Util.constrainValue((int) r, 0, 255) << 16)
                                | (Util.constrainValue((int) g, 0, 255) << 8)
                                | Util.constrainValue((int) b, 0, 255);
            }
            // buildCue refuses to draw until this is set.
            this.hasPalette = true;
        }

        @Nullable
        public Cue buildCue() {
            // A cue needs the video size, a bitmap size, a fully received bitmap and a palette;
            // otherwise the end segment yields no cue.
            if (this.videoWidth == 0
                    || this.videoHeight == 0
                    || this.bitmapWidth == 0
                    || this.bitmapHeight == 0
                    || this.data.limit() == 0
                    || this.data.getPosition() != this.data.limit()
                    || !this.hasPalette) {
                return null;
            }

            // Rewinds the received data to decode it from the start.
            this.data.setPosition(0);
            int[] argbBitmapData = new int[this.bitmapWidth * this.bitmapHeight];
            int argbBitmapDataIndex = 0;
            // A nonzero byte is one pixel of that palette entry. A zero byte is followed by a
            // switch byte: 0 adds nothing, bit 0x40 makes the run 14 bits using the next byte
            // (else 6 bits), and bit 0x80 means a palette byte follows (else color 0). E.g. 00 85
            // 07 fills 5 pixels with entry 7; 00 41 00 fills 256 transparent pixels.
            while (argbBitmapDataIndex < argbBitmapData.length) {
                int colorIndex = this.data.readUnsignedByte();
                if (colorIndex != 0) {
                    argbBitmapData[argbBitmapDataIndex++] = this.palette[colorIndex];
                } else {
                    int switchBits = this.data.readUnsignedByte();
                    if (switchBits != 0) {
                        int runLength =
                                (switchBits & 0x40) == 0
                                        ? (switchBits & 0x3F)
                                        : (((switchBits & 0x3F) << 8) | this.data.readUnsignedByte());
                        int color = (switchBits & 0x80) == 0 ? 0 : this.palette[this.data.readUnsignedByte()];
                        // A run past the last pixel is cut at the end of the bitmap.
                        int endIndex = Math.min(argbBitmapDataIndex + runLength, argbBitmapData.length);
                        Arrays.fill(argbBitmapData, argbBitmapDataIndex, endIndex, color);
                        argbBitmapDataIndex = endIndex;
                    }
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(argbBitmapData, this.bitmapWidth, this.bitmapHeight, Bitmap.Config.ARGB_8888);

            // Position, line and sizes are fractions of the video size, anchored at the start (0);
            // e.g. windowX 480 of width 1920 gives 0.25, and the 0 passed to setLine selects a
            // fractional line.
            return new Cue.Builder()
                    .setBitmap(bitmap)
                    .setPosition((float) this.windowX / this.videoWidth)
                    .setPositionAnchor(0)
                    .setLine((float) this.windowY / this.videoHeight, 0)
                    .setLineAnchor(0)
                    .setSize((float) this.bitmapWidth / this.videoWidth)
                    .setBitmapHeight((float) this.bitmapHeight / this.videoHeight)
                    .build();
        }

        /**
         * Zeroed sizes and an empty data buffer make buildCue return null until new segments
         * arrive; palette entries stay, but hasPalette stays false until a palette segment is
         * read.
         */
        public void reset() {

            videoWidth = 0;
            videoHeight = 0;
            windowX = 0;
            windowY = 0;
            bitmapWidth = 0;
            bitmapHeight = 0;
            data.reset(0);
            hasPalette = false;
        }
    }

}
