/*
 * Returns the same ImageLoaderManager that ImageLoaderManager.getInstance creates; this class has
 * no instances.
 */
package com.ralbetec.jalnoren.core.image;

/**
 * The name some adapters load images through; it hands them the one {@link ImageLoaderManager}.
 */
public class ImageLoader {

    private ImageLoader() {
    }

    public static ImageLoaderManager getInstance() {
        return ImageLoaderManager.getInstance();
    }
}
