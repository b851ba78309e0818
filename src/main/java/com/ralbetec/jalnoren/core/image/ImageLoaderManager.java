/*
 * A lazily created singleton turns an ImageLoadConfig into Glide RequestOptions and starts loads
 * tied to the target view. loadImage and loadGif both reach load, which picks GIF or default
 * decoding and applies buildOptions. init keeps the application context and sets Glide up. The
 * memory methods forward low-memory and trim signals to the Glide instance of the given context.
 */
package com.ralbetec.jalnoren.core.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

/**
 * Loads images into views through Glide with the options of an {@link ImageLoadConfig}, and hands
 * the application's memory signals on to Glide.
 */
public class ImageLoaderManager {

    private static volatile ImageLoaderManager instance;
    private Context appContext;

    protected ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        // Double-checked locking; volatile on instance lets threads that skip the lock see a fully
        // built object.
        if (instance == null) {
            synchronized (ImageLoaderManager.class) {
                if (instance == null) {
                    instance = new ImageLoaderManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keeps the application context and sets Glide up, so the first load does not pay for it.
     */
    public void init(Context context) {
        appContext = context.getApplicationContext();
        Glide.get(appContext);
    }

    /**
     * Loads the url into the view, as a GIF when the config asks for it.
     */
    public void loadImage(ImageView imageView, String url, ImageLoadConfig config) {
        // A null config loads as a still image with empty options.
        load(imageView, url, config, config != null && config.isAsGif());
    }

    /**
     * Loads the url into the view as an animated GIF.
     */
    public void loadGif(ImageView imageView, String url, ImageLoadConfig config) {
        load(imageView, url, config, true);
    }

    private void load(ImageView imageView, String url, ImageLoadConfig config, boolean gif) {
        if (imageView == null) {
            return;
        }
        // Glide.with(view) ties the request to the view's host, so Glide clears it when that host
        // is destroyed; a null view returns before this point.
        RequestManager manager = Glide.with(imageView);
        RequestBuilder<?> builder = gif ? manager.asGif().load(url) : manager.load(url);
        builder.apply(buildOptions(config)).into(imageView);
    }

    /**
     * Placeholder, error drawable and rounded corners of the config; an empty set without one.
     */
    RequestOptions buildOptions(ImageLoadConfig config) {
        RequestOptions options = new RequestOptions();
        if (config == null) {
            return options;
        }
        if (config.getPlaceHolderResId() != 0) {
            // Each RequestOptions call returns the options to use next, so the result is
            // reassigned every time.
            options = options.placeholder(config.getPlaceHolderResId());
        }
        if (config.getErrorResId() != 0) {
            options = options.error(config.getErrorResId());
        }
        // A config with rounded corners on but a radius of 0 or less gets no transform and stays
        // square.
        if (config.isRoundedCorners() && config.getRoundingRadius() > 0) {
            options = options.transform(new RoundedCorners(config.getRoundingRadius()));
        }
        return options;
    }

    public void onLowMemory(Context context) {
        Glide.get(context).onLowMemory();
    }

    public void onTrimMemory(Context context, int level) {
        Glide.get(context).onTrimMemory(level);
    }
}
