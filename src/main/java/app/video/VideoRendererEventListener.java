package app.video;

import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.util.Assertions;

import android.os.Handler;
import android.os.SystemClock;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;

import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

/** Listener for video renderer events. */
public interface VideoRendererEventListener {

  /**
   * Called when the input format of the video changes.
   *
   * @param format The new format.
   */
  @Deprecated
  void onVideoInputFormatChangedLegacy(Format format);

  /**
   * Called when a video renderer's decoder is released.
   *
   * @param decoderName The decoder that was released.
   */
  void onVideoDecoderReleased(String decoderName);

  /**
   * Called when a video decoder is initialized.
   *
   * @param decoderName The decoder that was initialized.
   * @param initializedTimestampMs {@link SystemClock#elapsedRealtime()} when initialization
   *     finished.
   * @param initializationDurationMs The time taken to initialize the decoder in milliseconds.
   */
  void onVideoDecoderInitialized(
      String decoderName, long initializedTimestampMs, long initializationDurationMs);

  /**
   * Called when the {@link Format} of the media being consumed by the renderer changes.
   *
   * @param format The new format.
   * @param decoderReuseEvaluation The result of the evaluation to determine whether an existing
   *     decoder can be reused, or {@code null}.
   */
  void onVideoInputFormatChanged(
      Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation);

  /**
   * Called when the renderer is enabled.
   *
   * @param counters {@link DecoderCounters} of the renderer.
   */
  void onVideoEnabled(DecoderCounters counters);

  /**
   * Called to report the number of frames dropped by the renderer.
   *
   * @param count The number of dropped frames.
   * @param elapsedMs The duration in milliseconds over which the frames were dropped.
   */
  void onDroppedFrames(int count, long elapsedMs);

  /**
   * Called when a video renderer is disabled.
   *
   * @param counters {@link DecoderCounters} that were updated by the renderer.
   */
  void onVideoDisabled(DecoderCounters counters);

  /**
   * Called when the first frame is rendered.
   *
   * @param output The surface object being rendered to.
   * @param renderTimeMs {@link SystemClock#elapsedRealtime()} when the first frame was rendered.
   */
  void onRenderedFirstFrame(Object output, long renderTimeMs);

  /**
   * Called when the video size changes.
   *
   * @param videoSize The new width, height and pixel width height ratio of the video.
   */
  void onVideoSizeChanged(VideoSize videoSize);

  /**
   * Called when a video codec error occurs.
   *
   * @param videoCodecError The error.
   */
  void onVideoCodecError(Exception videoCodecError);

  /**
   * Called to report the video frame processing offset.
   *
   * @param totalVideoFrameProcessingOffsetUs The total processing offset in microseconds.
   * @param frameCount The number of frames included in the {@code
   *     totalVideoFrameProcessingOffsetUs}.
   */
  void onVideoFrameProcessingOffset(long totalVideoFrameProcessingOffsetUs, int frameCount);

  /** Dispatches events to a {@link VideoRendererEventListener}. */
  final class EventDispatcher {

    /**
     * Non-null exactly when listener is non-null, so each dispatch method tests only this field
     * before posting.
     */
    @Nullable private final Handler handler;
    @Nullable private final VideoRendererEventListener listener;

    /**
     * Creates an instance.
     *
     * @param handler A handler for dispatching events, or {@code null} if creating a no-op
     *     dispatcher.
     * @param listener The listener to which events should be dispatched, or {@code null} if
     *     creating a no-op dispatcher.
     */
    public EventDispatcher(
        @Nullable Handler handler, @Nullable VideoRendererEventListener listener) {
      // A null listener always leaves the handler null, which turns every dispatch method below
      // into a no-op whatever handler was passed.
      this.handler = listener != null ? Assertions.checkNotNull(handler) : null;
      this.listener = listener;
    }

    /** Invokes {@link VideoRendererEventListener#onVideoEnabled(DecoderCounters)}. */
    public void videoEnabled(DecoderCounters counters) {
      if (handler != null) {
        // The listener is never called on the caller's thread. The call is queued on the handler's
        // looper, so events reach it asynchronously and in posting order.
        handler.post(() -> invokeVideoEnabled(counters));
      }
    }

    private void invokeVideoEnabled(DecoderCounters counters) {
      // Only reached from a post made while handler was non-null, which the constructor ties to a
      // non-null listener.
      Util.castNonNull(listener).onVideoEnabled(counters);
    }

    /**
     * Forwards the timestamps unchanged. Both are measured by the caller, not at delivery.
     */
    public void decoderInitialized(
        String decoderName, long initializedTimestampMs, long initializationDurationMs) {
      if (handler != null) {
        handler.post(
            () ->
                invokeDecoderInitialized(
                    decoderName, initializedTimestampMs, initializationDurationMs));
      }
    }

    private void invokeDecoderInitialized(
        String decoderName, long initializedTimestampMs, long initializationDurationMs) {
      Util.castNonNull(listener)
          .onVideoDecoderInitialized(decoderName, initializedTimestampMs, initializationDurationMs);
    }

    /** Invokes {@link VideoRendererEventListener#onVideoInputFormatChanged(Format, DecoderReuseEvaluation)}. */
    public void inputFormatChanged(
        Format format, @Nullable DecoderReuseEvaluation decoderReuseEvaluation) {
      if (handler != null) {
        handler.post(
            () -> invokeInputFormatChanged(format, decoderReuseEvaluation));
      }
    }

    private void invokeInputFormatChanged(
        Format format,
        DecoderReuseEvaluation decoderReuseEvaluation) {
      // The deprecated callback always runs first, in the same posted task as the newer one, so a
      // listener sees both back to back for each change.
      Util.castNonNull(listener).onVideoInputFormatChangedLegacy(format);
      Util.castNonNull(listener).onVideoInputFormatChanged(format, decoderReuseEvaluation);
    }

    /**
     * The dropped-frame count and its time span are passed through unchanged, with no summing or
     * reset here.
     */
    public void droppedFrames(int droppedFrameCount, long elapsedMs) {
      if (handler != null) {
        handler.post(() -> invokeDroppedFrames(droppedFrameCount, elapsedMs));
      }
    }

    private void invokeDroppedFrames(int droppedFrameCount, long elapsedMs) {
      Util.castNonNull(listener).onDroppedFrames(droppedFrameCount, elapsedMs);
    }

    /** Invokes {@link VideoRendererEventListener#onVideoDisabled(DecoderCounters)}. */
    public void videoDisabled(DecoderCounters counters) {
      // Called on the renderer's thread before posting, because the listener later reads this same
      // counters object on the handler thread.
      counters.ensureUpdated();
      if (handler != null) {
        handler.post(() -> invokeVideoDisabled(counters));
      }
    }

    private void invokeVideoDisabled(DecoderCounters counters) {
      // Repeated on the handler thread right before the listener reads the counters, after the
      // posting thread has handed them over.
      counters.ensureUpdated();
      Util.castNonNull(listener).onVideoDisabled(counters);
    }

    public void videoSizeChanged(VideoSize videoSize) {
      if (handler != null) {
        handler.post(() -> invokeSizeChanged(videoSize));
      }
    }

    private void invokeSizeChanged(VideoSize videoSize) {
      Util.castNonNull(listener).onVideoSizeChanged(videoSize);
    }

    /** Invokes {@link VideoRendererEventListener#onRenderedFirstFrame(Object, long)}. */
    public void renderedFirstFrame(Object output) {
      if (handler != null) {
        // Taken on the calling thread when the frame renders, so time spent in the handler queue
        // does not shift the reported value. It is read only when a listener exists.
        long renderTimeMs = SystemClock.elapsedRealtime();
        handler.post(
            () -> invokeRenderedFirstFrame(output, renderTimeMs));
      }
    }

    private void invokeRenderedFirstFrame(Object output, long renderTimeMs) {
      Util.castNonNull(listener).onRenderedFirstFrame(output, renderTimeMs);
    }

    /** Invokes {@link VideoRendererEventListener#onVideoCodecError(Exception)}. */
    public void codecError(Exception videoCodecError) {
      if (handler != null) {
        handler.post(() -> invokeCodecError(videoCodecError));
      }
    }

    private void invokeCodecError(Exception videoCodecError) {
      Util.castNonNull(listener).onVideoCodecError(videoCodecError);
    }

    /** Invokes {@link VideoRendererEventListener#onVideoFrameProcessingOffset(long, int)}. */
    public void frameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
      // Passes a running total plus its frame count, leaving any averaging to the listener. For
      // example 50000 us over 10 frames averages 5000 us.
      if (handler != null) {
        handler.post(
            () -> invokeFrameProcessingOffset(totalProcessingOffsetUs, frameCount));
      }
    }

    private void invokeFrameProcessingOffset(long totalProcessingOffsetUs, int frameCount) {
      Util.castNonNull(listener).onVideoFrameProcessingOffset(totalProcessingOffsetUs, frameCount);
    }

    /**
     * Posted like the other events, so the release notice may arrive after the caller has moved
     * on.
     */
    public void videoDecoderReleased(String decoderName) {
      if (handler != null) {
        handler.post(
            () -> invokeDecoderReleased(decoderName));
      }
    }

    private void invokeDecoderReleased(String decoderName) {
      Util.castNonNull(listener).onVideoDecoderReleased(decoderName);
    }
  }
}
