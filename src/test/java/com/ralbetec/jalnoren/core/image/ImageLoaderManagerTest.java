/*
 * Exercises the ImageLoaderManager singleton in two ways: a full loadImage into an ImageView
 * inside a Robolectric activity, and the Glide RequestOptions that buildOptions derives from an
 * ImageLoadConfig. The first checks that the view holds the placeholder the config named straight
 * after the call. The second checks when a RoundedCorners bitmap transformation is added and that
 * a null config is accepted.
 */
package com.ralbetec.jalnoren.core.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageLoaderManagerTest {

    @Test
    public void loadShowsTheConfiguredPlaceholderWhileTheImageIsFetched() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The manager comes from getInstance and is initialised with the activity before any load
        // is made.
        ImageLoaderManager.getInstance().init(activity);
        ImageView view = new ImageView(activity);
        ImageLoadConfig config = new ImageLoadConfig.Builder()
                .setPlaceHolderResId(android.R.drawable.ic_menu_gallery)
                .setErrorResId(android.R.drawable.ic_delete)
                .build();

        ImageLoaderManager.getInstance().loadImage(view, "http://img.example/cover.png", config);

        // The assertion runs straight after loadImage, so the drawable it sees is the placeholder;
        // Robolectric's shadow records the resource it was created from, ic_menu_gallery, not the
        // error resource.
        assertNotNull(view.getDrawable());
        assertEquals(android.R.drawable.ic_menu_gallery,
                Shadows.shadowOf(view.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void roundedCornersOnlyWhenAskedForWithARadius() {
        ImageLoaderManager manager = ImageLoaderManager.getInstance();
        // Rounding with radius 28 gives a RoundedCorners transformation keyed by Bitmap. Rounding
        // with no radius gives no Bitmap transformation at all. A null config yields options with
        // no transformation set.
        RequestOptions rounded = manager.buildOptions(new ImageLoadConfig.Builder()
                .setRoundedCorners(true).setRoundingRadius(28).build());
        RequestOptions noRadius = manager.buildOptions(new ImageLoadConfig.Builder()
                .setRoundedCorners(true).build());

        assertTrue(rounded.getTransformations().get(Bitmap.class) instanceof RoundedCorners);
        assertFalse(noRadius.getTransformations().containsKey(Bitmap.class));
        assertFalse(manager.buildOptions(null).isTransformationSet());
    }
}
