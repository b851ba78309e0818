/*
 * Loads a remote image as a bitmap with Glide and switches between an ImageView and a fallback
 * TextView depending on the outcome. On success the image is shown and resized to keep its aspect
 * ratio at a height of at least 64 dp. On failure the text is shown and the image view is hidden,
 * keeping a fixed 142 × 64 dp size. Resizing is posted to the image view so it runs after the
 * current layout pass.
 */
package app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.util.DensityUtils;
import com.ralbetec.jalnoren.base.R;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class ImageLoadHelper {

    /**
     * Shared options: immediate priority, disk caching of both source and transformed data, and
     * the same default icon while loading and on error.
     */
    public static final RequestOptions requestOptions = new RequestOptions()
            .priority(Priority.IMMEDIATE)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .placeholder(R.drawable.common_tab_default_icon)
            .error(R.drawable.common_tab_default_icon);

    public interface ImageLoadCallback {
        void onLoadComplete();
    }

    public static void loadBitmapIntoView(Context context,
                                          TextView textView,
                                          ImageView imageView,
                                          String url,
                                          ImageLoadCallback callback) {
        // Uses the application context, so the request is not tied to the calling screen's
        // lifecycle; the context parameter is used only for dp conversion on failure.
        com.bumptech.glide.Glide.with(ModuleManager.getAppContext())
                .asBitmap()
                .load(url)
                .apply(requestOptions)
                .into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable Transition<? super Bitmap> transition) {
                        // The callback is notified before any view is changed.
                        if (callback != null) {
                            callback.onLoadComplete();
                        }
                        textView.setVisibility(View.GONE);
                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(resource);
                        int width = resource.getWidth();
                        int height = resource.getHeight();
                        imageView.post(() -> {
                            int realHeight = Math.max(
                                    imageView.getHeight(),
                                    DimenUtils.dp2px(64.0F));
                            // Scale is target height over bitmap height, and the two 0.1 factors
                            // cancel. For a 300×100 bitmap in a 100 px tall view where dp2px(64)
                            // gives 128, realHeight is 128, ratio 1.28 and width 384.
                            float ratio = (float) (realHeight * 0.1) / (float) (height * 0.1);
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = (int) (width * ratio);
                            layoutParams.height = realHeight;
                            imageView.setLayoutParams(layoutParams);
                        });
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                        textView.setVisibility(View.VISIBLE);
                        // This size is posted, so it is applied after setVisibility(GONE) below
                        // and the hidden view keeps 142 × 64 dp.
                        imageView.post(() -> {
                            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                            layoutParams.width = DensityUtils.dp2px(context, 142.0F);
                            layoutParams.height = DensityUtils.dp2px(context, 64.0F);
                            imageView.setLayoutParams(layoutParams);
                        });
                        imageView.setVisibility(View.GONE);
                    }
                });
    }

}
