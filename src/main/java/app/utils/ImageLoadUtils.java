/*
 * Routes image loading by URL type. SVGA URLs go to MagicImageView's own loader, GIF URLs go to
 * the gif path when a gif config is given, and all others go to the common loader. Also offers
 * ROM-specific placeholders, clearing of an image view, and pausing or resuming Glide requests for
 * a live context.
 */
package app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralbetec.android.bs1.uiwidgets.magiciv.MagicImageView;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.RomUtils;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;

import callback.LoadListener;

public class ImageLoadUtils {

    /**
     * On Xiaomi devices every caller gets the same small default drawable instead of src.
     */
    public static int getPlaceholderForRom(int src) {
        return RomUtils.isXiaomi() ? R.drawable.replacable_default_small : src;
    }

    public static void loadImage(final ImageView imageView,
                                 String imgUrl,
                                 ImageLoadConfig commonConfig,
                                 ImageLoadConfig gifConfig) {
        if (imageView == null) return;
        if (commonConfig == null) return;
        // A MagicImageView gets the config's placeholders and the URL as its tag before any branch
        // loads into it.
        if (imageView instanceof MagicImageView) {
            ((MagicImageView) imageView).setUsedInRecyclerView(true);
            ((MagicImageView) imageView).setPlaceholder(commonConfig.getPlaceHolderResId());
            ((MagicImageView) imageView).setErrorPlaceholder(commonConfig.getErrorResId());
            imageView.setTag(imgUrl);
        }
        // SVGA needs MagicImageView; a plain ImageView with an SVGA URL falls to the later
        // branches.
        if (isSvgaUrl(imgUrl) && imageView instanceof MagicImageView) {
            ((MagicImageView) imageView).loadImage(imgUrl, new LoadListener() {
                @Override
                public void onFail(String imageUrl) {
                    // On SVGA failure the common loader is called with an empty URL and the common
                    // config.
                    ImageLoaderManager.getInstance().loadImage(imageView, "", commonConfig);
                }
            });
        } else if (gifConfig != null && isGifUrl(imgUrl)) {
            ImageLoaderManager.getInstance().loadGif(imageView, imgUrl, gifConfig);
        } else {
            // Also reached for GIF URLs when gifConfig is null.
            ImageLoaderManager.getInstance().loadImage(imageView, imgUrl, commonConfig);
        }
    }

    /**
     * 清理图片
     */
    public static void clearImage(View view) {
        if (view == null) return;
        if (view instanceof ImageView) {
            ImageView imageView = ((ImageView) view);
            // Both the bitmap and the drawable are cleared; views that are not ImageViews are left
            // untouched.
            imageView.setImageBitmap(null);
            imageView.setImageDrawable(null);
        }
    }

    public static void resumeOrPauseRequests(Context context, boolean isResume) {
        // Contexts that are not alive are skipped, since Glide.with rejects a destroyed activity.
        if (!ActivityUtils.isActivityAlive(context)) {
            return;
        }
        if (isResume) {
            com.bumptech.glide.Glide.with(context).resumeRequests();
        } else {
            com.bumptech.glide.Glide.with(context).pauseRequests();
        }
    }

    public static boolean isGifUrl(String url) {
        // Plain substring match, so ".gif" anywhere in the URL, including a query string, counts.
        return !TextUtils.isEmpty(url) && url.contains(".gif");
    }

    public static boolean isSvgaUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains(".svga");
    }
}
