/*
 * An immutable value. Builder collects five settings in mutable fields, and build copies them into
 * final fields, so later Builder changes never reach configs already built. Unset settings keep
 * Java's defaults, so a bare new Builder().build() has no placeholder, no error drawable, no GIF
 * decoding and no rounding.
 */
package com.ralbetec.jalnoren.core.image.strategy;

import androidx.annotation.DrawableRes;

/**
 * Options of one image load: placeholder and error drawables, GIF decoding and rounded corners.
 * Built once with {@link Builder} and reused for every load of the same kind.
 */
public class ImageLoadConfig {

    private final int placeHolderResId;
    private final int errorResId;
    private final boolean asGif;
    private final boolean roundedCorners;
    private final int roundingRadius;

    /**
     * Reads the builder once; the config keeps no reference to it.
     */
    private ImageLoadConfig(Builder builder) {
        this.placeHolderResId = builder.placeHolderResId;
        this.errorResId = builder.errorResId;
        this.asGif = builder.asGif;
        this.roundedCorners = builder.roundedCorners;
        this.roundingRadius = builder.roundingRadius;
    }

    /**
     * 0 means no placeholder.
     */
    public int getPlaceHolderResId() {
        return placeHolderResId;
    }

    /**
     * 0 means no error drawable.
     */
    public int getErrorResId() {
        return errorResId;
    }

    public boolean isAsGif() {
        return asGif;
    }

    public boolean isRoundedCorners() {
        return roundedCorners;
    }

    /**
     * Corner radius in pixels, used only when rounded corners are on.
     */
    public int getRoundingRadius() {
        return roundingRadius;
    }

    /**
     * Setters return the Builder so calls chain. One Builder can build several configs, each a
     * snapshot of its fields at that moment.
     */
    public static class Builder {
        private int placeHolderResId;
        private int errorResId;
        private boolean asGif;
        private boolean roundedCorners;
        private int roundingRadius;

        public Builder setPlaceHolderResId(@DrawableRes int placeHolderResId) {
            this.placeHolderResId = placeHolderResId;
            return this;
        }

        public Builder setErrorResId(@DrawableRes int errorResId) {
            this.errorResId = errorResId;
            return this;
        }

        public Builder setAsGif(boolean asGif) {
            this.asGif = asGif;
            return this;
        }

        public Builder setRoundedCorners(boolean roundedCorners) {
            this.roundedCorners = roundedCorners;
            return this;
        }

        /**
         * Takes effect only together with setRoundedCorners(true); ImageLoaderManager also skips
         * values of 0 or below.
         */
        public Builder setRoundingRadius(int roundingRadius) {
            this.roundingRadius = roundingRadius;
            return this;
        }

        public ImageLoadConfig build() {
            return new ImageLoadConfig(this);
        }
    }
}
