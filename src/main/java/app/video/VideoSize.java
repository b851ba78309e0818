package app.video;

import com.google.android.exoplayer2.util.Util;

import android.os.Bundle;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

/**
 * Immutable value. Equality and hashing cover all four fields, rotation and pixel ratio included.
 */
public final class VideoSize implements com.google.android.exoplayer2.Bundleable {

  /** The video size with unknown width, height and pixel width height ratio. */
  public static final VideoSize UNKNOWN = new VideoSize(/* width= */ 0, /* height= */ 0);

  /** The width of the video in pixels. */
  @IntRange(from = 0)
  public final int width;

  /** The height of the video in pixels. */
  @IntRange(from = 0)
  public final int height;

  /** The rotation of the video in degrees that has not been applied yet, or 0. */
  @IntRange(from = 0, to = 359)
  public final int unappliedRotationDegrees;

  /** The width to height ratio of pixels in the video. */
  @FloatRange(from = 0, fromInclusive = false)
  public final float pixelWidthHeightRatio;

  public VideoSize(@IntRange(from = 0) int width, @IntRange(from = 0) int height) {
    // Defaults to no pending rotation and square pixels (ratio 1.0). UNKNOWN uses this with 0 by
    // 0.
    this(width, height, /* unappliedRotationDegrees= */ 0, /* pixelWidthHeightRatio= */ 1.0f);
  }

  /**
   * The range annotations are lint hints only. Nothing here rejects a negative size, a rotation of
   * 360 or more, or a zero ratio.
   */
  public VideoSize(
      @IntRange(from = 0) int width,
      @IntRange(from = 0) int height,
      @IntRange(from = 0, to = 359) int unappliedRotationDegrees,
      @FloatRange(from = 0, fromInclusive = false) float pixelWidthHeightRatio) {
    this.width = width;
    this.height = height;
    this.unappliedRotationDegrees = unappliedRotationDegrees;
    this.pixelWidthHeightRatio = pixelWidthHeightRatio;
  }

  @Override
  public boolean equals(@Nullable Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof VideoSize)) {
      return false;
    }
    VideoSize other = (VideoSize) o;
    // The ratio is compared with ==, so two sizes match only on an exactly equal float.
    return width == other.width
        && height == other.height
        && unappliedRotationDegrees == other.unappliedRotationDegrees
        && pixelWidthHeightRatio == other.pixelWidthHeightRatio;
  }

  @Override
  public int hashCode() {
    int result = 7;
    result = 31 * result + width;
    result = 31 * result + height;
    result = 31 * result + unappliedRotationDegrees;
    // The raw bit pattern of the float feeds the hash, alongside the three int fields.
    result = 31 * result + Float.floatToRawIntBits(pixelWidthHeightRatio);
    return result;
  }

  // Bundleable implementation.

  private static final String FIELD_WIDTH = Util.intToStringMaxRadix(0);
  /**
   * Keys come from the fixed indexes 0 to 3. CREATOR reads these same keys, so changing an index
   * stops older bundles from restoring that field.
   */
  private static final String FIELD_HEIGHT = Util.intToStringMaxRadix(1);
  private static final String FIELD_UNAPPLIED_ROTATION_DEGREES = Util.intToStringMaxRadix(2);
  private static final String FIELD_PIXEL_WIDTH_HEIGHT_RATIO = Util.intToStringMaxRadix(3);

  @Override
  public Bundle toBundle() {
    // Any key missing on restore falls back to 0, or 1 for the ratio, matching the two-argument
    // constructor.
    Bundle bundle = new Bundle();
    bundle.putInt(FIELD_WIDTH, width);
    bundle.putInt(FIELD_HEIGHT, height);
    bundle.putInt(FIELD_UNAPPLIED_ROTATION_DEGREES, unappliedRotationDegrees);
    bundle.putFloat(FIELD_PIXEL_WIDTH_HEIGHT_RATIO, pixelWidthHeightRatio);
    return bundle;
  }

  /** Object that can restore {@code VideoSize} from a {@link Bundle}. */
  public static final com.google.android.exoplayer2.Bundleable.Creator<VideoSize> CREATOR =
      bundle ->
          new VideoSize(
              bundle.getInt(FIELD_WIDTH, /* defaultValue= */ 0),
              bundle.getInt(FIELD_HEIGHT, /* defaultValue= */ 0),
              bundle.getInt(FIELD_UNAPPLIED_ROTATION_DEGREES, /* defaultValue= */ 0),
              bundle.getFloat(FIELD_PIXEL_WIDTH_HEIGHT_RATIO, /* defaultValue= */ 1));
}
