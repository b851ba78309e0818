/*
 * Implements ExoPlayer's SubtitleDecoder contract with fixed pools of ten input buffers and two
 * output buffers, and leaves the parsing to subclasses. Callers dequeue an input buffer, fill it
 * and queue it back. Queued buffers wait in a priority queue, ordered by timestamp and then by
 * arrival. dequeueOutputBuffer takes each buffer whose time the position set by setPositionUs has
 * reached and decodes it. It returns an output buffer holding the subclass's subtitle as soon as
 * one is available. Output buffers return to the pool when released; flush returns every input
 * buffer the decoder holds.
 */
package app.subtitle;

import static com.google.android.exoplayer2.util.Assertions.checkArgument;
import static com.google.android.exoplayer2.util.Assertions.checkState;
import static com.google.android.exoplayer2.util.Util.castNonNull;

import androidx.annotation.Nullable;

import java.util.ArrayDeque;
import java.util.PriorityQueue;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.decoder.DecoderOutputBuffer;

import com.google.android.exoplayer2.text.Subtitle;
import com.google.android.exoplayer2.text.SubtitleDecoder;
import com.google.android.exoplayer2.text.SubtitleDecoderException;
import com.google.android.exoplayer2.text.SubtitleInputBuffer;
import com.google.android.exoplayer2.text.SubtitleOutputBuffer;

abstract class QueuedSubtitleDecoder implements SubtitleDecoder {

    /**
     * Ordering: end-of-stream sorts after everything else, then earlier timeUs comes first, then
     * lower sequence number. For example, two buffers at 1000 with sequence numbers 3 and 5 come
     * out 3 first, and an end-of-stream buffer at time 0 still sorts after a buffer at 5000.
     */
    private static final class InputBuffer extends SubtitleInputBuffer
            implements Comparable<InputBuffer> {

        private long sequenceNumber;

        @Override
        public int compareTo(InputBuffer other) {
            if (isEndOfStream() != other.isEndOfStream()) {
                return isEndOfStream() ? 1 : -1;
            }
            long timestampDelta = timeUs - other.timeUs;
            if (timestampDelta == 0) {
                timestampDelta = sequenceNumber - other.sequenceNumber;
                if (timestampDelta == 0) {
                    return 0;
                }
            }
            // The long delta is turned into -1 or 1 by its sign rather than cast to int, so large
            // gaps cannot overflow the result.
            if (timestampDelta <= 0) return -1;
            return 1;
        }
    }

    private static final class OutputBuffer extends SubtitleOutputBuffer {

        private DecoderOutputBuffer.Owner<OutputBuffer> recycler;

        public OutputBuffer(DecoderOutputBuffer.Owner<OutputBuffer> recycler) {
            this.recycler = recycler;
        }

        @Override
        public final void release() {
            // Hands the buffer back to its owner, which here is recycleOutputBuffer. An output
            // buffer the caller never releases stays out of the pool, and with both buffers out
            // dequeueOutputBuffer returns null.
            recycler.releaseOutputBuffer(this);
        }
    }

    // 可用的InputBuffer
    private final ArrayDeque<InputBuffer> availableInputBuffers;
    // 可用的OutputBuffer
    private final ArrayDeque<SubtitleOutputBuffer> availableOutputBuffers;
    // 按timeUs排序的待消耗的InputBuffer
    private final PriorityQueue<InputBuffer> queuedInputBuffers;

    // 当前正在消耗的InputBuffer
    @Nullable private InputBuffer pendingInput;
    /**
     * Increases once per queued buffer and resets on flush, so buffers with equal timestamps leave
     * in arrival order.
     */
    private long nextSequenceNumber;
    /**
     * Playback position; queued buffers with a later timeUs are held back.
     */
    private long currentTimeUs;

    public QueuedSubtitleDecoder() {
        availableInputBuffers = new ArrayDeque<>();
        // The pool sizes cap what can be outstanding: after ten dequeued inputs that have not yet
        // been recycled, dequeueInputBuffer returns null.
        for (int i = 0; i < 10; i++) {
            availableInputBuffers.add(new InputBuffer());
        }
        availableOutputBuffers = new ArrayDeque<>();
        for (int i = 0; i < 2; i++) {
            availableOutputBuffers.add(new OutputBuffer(this::recycleOutputBuffer));
        }
        queuedInputBuffers = new PriorityQueue<>();
    }

    protected abstract void decode(SubtitleInputBuffer inputBuffer);

    protected abstract boolean isSubtitleAvailable();

    protected abstract Subtitle createSubtitle();

    @Override
    public void setPositionUs(long positionUs) {
        currentTimeUs = positionUs;
    }

    @Override
    public void flush() {
        // Resets sequence and position to 0 and recycles the queued and pending inputs; output
        // buffers still held by callers are not reclaimed here.
        nextSequenceNumber = 0;
        currentTimeUs = 0;
        while (!queuedInputBuffers.isEmpty()) {
            // 回收全部待消耗的InputBuffer
            recycleInputBuffer(castNonNull(queuedInputBuffers.poll()));
        }
        if (pendingInput != null) {
            recycleInputBuffer(pendingInput);
            pendingInput = null;
        }
    }

    @Override
    public void release() {
        // Do nothing
    }

    private void recycleInputBuffer(InputBuffer inputBuffer) {
        inputBuffer.clear();
        availableInputBuffers.add(inputBuffer);
    }

    protected final long getCurrentTimeUs() {
        return currentTimeUs;
    }

    @Nullable
    protected final SubtitleOutputBuffer pollAvailableOutputBuffer() {
        return availableOutputBuffers.pollFirst();
    }

    @Nullable
    @Override
    public SubtitleInputBuffer dequeueInputBuffer() throws SubtitleDecoderException {
        // Only one input buffer may be pending, so a second dequeue before queueing fails
        // checkState with IllegalStateException.
        checkState(pendingInput == null);
        if (availableInputBuffers.isEmpty()) return null;
        pendingInput = availableInputBuffers.pollFirst();
        return pendingInput;
    }

    @Override
    public void queueInputBuffer(SubtitleInputBuffer inputBuffer) throws SubtitleDecoderException {
        // The caller must return the exact instance it was given; anything else fails
        // checkArgument with IllegalArgumentException.
        checkArgument(inputBuffer == pendingInput);
        InputBuffer bufferWithSequence = (InputBuffer) inputBuffer;
        if (bufferWithSequence.isDecodeOnly()) {
            // 清除decodeOnly的InputBuffer
            recycleInputBuffer(bufferWithSequence);
        } else {
            bufferWithSequence.sequenceNumber = nextSequenceNumber++;
            queuedInputBuffers.add(bufferWithSequence);
        }
        pendingInput = null;
    }
    @Nullable
    @Override
    public SubtitleOutputBuffer dequeueOutputBuffer() throws SubtitleDecoderException {
        // Returning early when no output buffer is free keeps input from being consumed with
        // nowhere to put a result.
        if (availableOutputBuffers.isEmpty()) return null;
        while (!queuedInputBuffers.isEmpty()) {
            InputBuffer inputBuffer = castNonNull(queuedInputBuffers.peek());
            // The queue head is the earliest item, so stopping here holds back everything behind
            // it too. For example, at position 2000 with buffers at 1000, 1500 and 3000, the first
            // two are processed and 3000 waits.
            if (inputBuffer.timeUs > currentTimeUs) {
                break;
            }
            castNonNull(queuedInputBuffers.poll());
            // End-of-stream produces an empty output buffer flagged END_OF_STREAM, without calling
            // decode.
            if (inputBuffer.isEndOfStream()) {
                // 返回EOS标志位(4)的OutBuffer
                SubtitleOutputBuffer outputBuffer = castNonNull(availableOutputBuffers.pollFirst());
                outputBuffer.addFlag(C.BUFFER_FLAG_END_OF_STREAM);
                recycleInputBuffer(inputBuffer);
                return outputBuffer;
            }
            // 消耗inputBuffer
            decode(inputBuffer);

            // Long.MAX_VALUE is ExoPlayer's sample-relative offset marker, so the subtitle's event
            // times are measured from this buffer's timeUs.
            if (isSubtitleAvailable()) {
                // 创建Subtitle的逻辑由子类决定
                @Nullable Subtitle subtitle = createSubtitle();
                SubtitleOutputBuffer outputBuffer = castNonNull(availableOutputBuffers.pollFirst());
                outputBuffer.setContent(
                        inputBuffer.timeUs,subtitle, Long.MAX_VALUE
                );
                recycleInputBuffer(inputBuffer);
                return outputBuffer;  // 提取字幕成功返回OutputBuffer
            } else {
                // When decode produced nothing, the loop moves on to the next due buffer; null
                // comes back once the queue is empty or its head lies in the future.
                recycleInputBuffer(inputBuffer);  // 已消耗完InputBuffer，回收
            }
        }
        return null;
    }

    /**
     * OutputBuffer释放时回调该方法回收OutputBuffer
     */
    protected void recycleOutputBuffer(SubtitleOutputBuffer outputBuffer) {
        // Clearing resets content and flags, such as END_OF_STREAM, before the buffer is reused.
        outputBuffer.clear();
        availableOutputBuffers.add(outputBuffer);
    }

}
