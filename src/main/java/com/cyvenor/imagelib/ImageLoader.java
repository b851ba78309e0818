/*
 * Static entry points load images into SimpleDraweeView instances through Fresco. Each public
 * loader turns its input (a string, File, resource id or Uri) into a Uri and pairs it with an
 * ImageConfig, usually copied from the shared, reassignable defaultConfig. It then hands both to
 * loadWithFresco, which maps the config onto a hierarchy builder, an ImageRequestBuilder and a
 * controller builder and installs them on the view. Results come back through a per-load
 * InnerFrescoListener, which may resize wrap_content views before calling the LoadingCallback.
 * Other helpers fetch a Bitmap or a File without any view, clear caches or add up cache sizes.
 */
package com.cyvenor.imagelib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.common.b.f;
import com.facebook.drawee.backends.pipeline.b;
import com.facebook.drawee.backends.pipeline.d;
import com.facebook.drawee.drawable.m;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.b.a.a;
import com.facebook.imagepipeline.common.c;
import com.facebook.imagepipeline.common.e;
import com.facebook.imagepipeline.d.j;
import com.facebook.imagepipeline.e.g;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.cyvenor.imagelib.callbacks.BitmapCallback;
import com.cyvenor.imagelib.callbacks.ExpandLoadingCallback;
import com.cyvenor.imagelib.callbacks.FileCallback;
import com.cyvenor.imagelib.callbacks.LoadingCallback;
import com.cyvenor.imagelib.frescoProcessors.BlurProcessor;
import com.cyvenor.imagelib.frescoProcessors.CutProcess;
import com.cyvenor.imagelib.frescoProcessors.GrayscalePostProcessor;
import com.cyvenor.imagelib.network.OkhttpClientForImage;

import java.io.File;
import java.lang.ref.WeakReference;

public class ImageLoader {

    public static final int defaultBlurRadius = 8;

    /**
     * Public and not final: the convenience loaders copy it through parseBuilder and
     * loadWithFresco falls back to it for a null config, so reassigning it changes the base for
     * every later call.
     */
    public static ImageConfig defaultConfig = new ImageConfig.Builder().setActualImageCropType(0).setAsBitmap(true).build();


    private ImageLoader() {
    }

    public static void init(Context context) {
        // When b.d() is true the method returns at once, so b.a is reached only while b.d() is
        // false.
        if (b.d()) {
            return;
        }
        b.a(context, a.a(context, OkhttpClientForImage
                .getOkHttpClientForImage()).a());
    }

    public static void loadImage(ImageView imageView, String url) {
        loadStringRes(imageView, url, ImageConfig.parseBuilder(defaultConfig).build(), null);
    }

    public static void loadImage(ImageView imageView, String url, int defaultResource) {
        loadStringRes(imageView, url, ImageConfig.parseBuilder(defaultConfig).setDefaultImage(defaultResource).build(), null);
    }

    public static void loadImageWithFade(ImageView imageView, String url, int defaultResource) {
        // Cross-fade makes loadWithFresco pass 300 instead of 0 to the hierarchy builder; asBitmap
        // is switched off only for this variant.
        loadStringRes(imageView, url, ImageConfig.parseBuilder(defaultConfig).setDefaultImage(defaultResource).setCrossFade(true).setAsBitmap(false)
                .build(), null);
    }

    public static void loadAvatar(ImageView imageView, String url, int defaultResource) {
        loadStringRes(imageView, url,
                ImageConfig.parseBuilder(defaultConfig).setCropCircle(true).setDefaultImage(defaultResource).build(), null);
    }


    /**
     * A null url becomes "" and is still loaded rather than skipped, so the view gets a fresh
     * hierarchy and controller. Views that are not SimpleDraweeView are ignored without any
     * callback.
     */
    public static void loadStringRes(ImageView imageView, String url, ImageConfig config, LoadingCallback callback) {
        if (url == null) {
            url = "";
        }

        if (imageView instanceof SimpleDraweeView) {
            if (url.startsWith("file:///android_asset")) {
                url = url.replace("file:///android_asset", "asset://");
            }

            loadWithFresco(imageView.getContext(), (SimpleDraweeView) imageView, Uri.parse(url), config, callback);

        }
    }

    //加载本地文件
    public static void loadFile(ImageView imageView, File url, ImageConfig config, LoadingCallback callback) {

        if (url == null) {
            return;
        }

        if (imageView instanceof SimpleDraweeView && url != null) {

            Log.i("ImageLoader", "file:" + url.getAbsolutePath());

            loadWithFresco(imageView.getContext(), (SimpleDraweeView) imageView, Uri.parse("file://" + url.getAbsolutePath()), config, callback);

        }

    }

    public static void loadResId(ImageView imageView, Integer resId, ImageConfig config, LoadingCallback callback) {
        // resId is unboxed for this comparison, so it must not be null; -1 means no image and
        // skips the load.
        if (resId == -1){
            return;
        }

        if (imageView instanceof SimpleDraweeView) {

            loadWithFresco(imageView.getContext(), (SimpleDraweeView) imageView, Uri.parse("res:///" + resId), config, callback);
        }
    }

    //加载本地图片
    public static void loadUri(ImageView imageView, Uri uri, ImageConfig config, LoadingCallback callback) {

        if (uri == null) {
            return;
        }

        if (imageView instanceof SimpleDraweeView) {

            Log.i("ImageLoader", "file:" + uri.getPath());
            loadWithFresco(imageView.getContext(), (SimpleDraweeView) imageView, uri, config, callback);
        }
    }

    public static void loadGif(ImageView imageView, String url, ImageConfig config, LoadingCallback callback) {
        if (url == null) {
            return;
        }

        if (imageView instanceof SimpleDraweeView) {

            // Unlike loadStringRes, a null url returns without loading and asset paths are not
            // rewritten.
            loadWithFresco(imageView.getContext(), (SimpleDraweeView) imageView, Uri.parse(url), config, callback);
        }
    }

    /**
     * 显示高斯模糊图片，半径为 0 时不模糊；地址为空时模糊默认资源
     */
    public static void loadBlurImage(ImageView imageView, String imgUrl, int blurRadius, int defaultResource) {
        // Built before the branch even though the radius-0 branches never use it.
        ImageConfig blurConfig = new ImageConfig.Builder().setActualImageCropType(0).setDefaultImage(defaultResource).setAsBitmap(true).setBlur(true).setBlurRadius
                (blurRadius).build();

        // Four cases: an empty url with radius 0 shows defaultResource through defaultConfig,
        // which sets no default image here. An empty url with radius 5 blurs defaultResource. A
        // url with radius 0 loads it plainly, and a url with radius 5 loads it blurred.
        if (imgUrl == null || TextUtils.isEmpty(imgUrl)) {

            if (blurRadius == 0) {

                loadResId(imageView, defaultResource, defaultConfig, null);

            } else {

                loadResId(imageView, defaultResource, blurConfig, null);
            }

        } else {

            if (blurRadius == 0) {

                loadStringRes(imageView, imgUrl, defaultConfig, null);

            } else {

                loadStringRes(imageView, imgUrl, blurConfig, null);

            }
        }
    }

    private static void loadWithFresco(Context context, SimpleDraweeView imageView, Uri uri, ImageConfig config, LoadingCallback callback) {
        // Three builders are filled in parallel: the hierarchy builder takes scale, rounding, fade
        // and placeholder settings, the request builder takes processors and size, and the
        // controller builder starts from the view's current controller.
        com.facebook.drawee.generic.b builder = com.facebook.drawee.generic.b.a(context.getResources());
        ImageRequestBuilder requestBuilder = ImageRequestBuilder.a(uri);
        d controllerBuilder = b.a().a(imageView.getController());

        try {
            if (config == null) {

                config = defaultConfig;
            }

            // Crop type mapping, applied the same way to the placeholder below: 0 selects m.b.g_3,
            // 2 selects m.b.a, and any other value, e.g. 1, selects m.b.c_3.
            if (config.getActualImageCropType() == 0) {

                builder.e(m.b.g_3);

            } else if (config.getActualImageCropType() == 2) {

                builder.e(m.b.a);

            } else {

                builder.e(m.b.c_3);
            }

            if (config.getPlaceHolderImageCropType() == 0) {

                builder.a(m.b.g_3);

            } else if (config.getPlaceHolderImageCropType() == 2) {

                builder.a(m.b.a);

            } else {

                builder.a(m.b.c_3);
            }

            controllerBuilder.a(true);

            // Only the first true flag in this chain takes effect. A config with both crop circle
            // and blur set gets the circle and no blur, and rounded corners win over all the
            // others.
            if (config.isRoundedCorners()) {

                builder.a(RoundingParams.b(config
                                .getRoundedCornerSize
                                        ()));

            } else if (config.isCropCircle()) {

                builder.a(RoundingParams.e());

            } else if (config.isGrayScale()) {

                requestBuilder.a(new GrayscalePostProcessor());

            } else if (config.isBlur()) {

                requestBuilder.a(new BlurProcessor(context,
                        config
                                .getBlurRadius()));
            } else if (config.isRotate()) {

                requestBuilder.a(e.a(config.getRotateDegree()));

            } else if (config.isCut()) {

                CutProcess.CutPositon positon = config.getCutPosition();

                // A cut config without a position adds no processor.
                if (positon != null) {
                    requestBuilder.a(new CutProcess(positon));
                }
            }

            if (config.isForceStaticImage()) {

                requestBuilder.a(new c().a(true).h());
            }

            if (config.isCrossFade()) {

                builder.a(300);

            } else {

                builder.a(0);
            }


            if (config.getErrorImage() != null) {

                builder.c(config
                        .getErrorImage());
            }

            if (config.getDefaultImage() != null) {

                builder.b(config
                        .getDefaultImage());
            }

            // The width and height are read only when a dimension object is present.
            if (config.getDimension() != null) {

                requestBuilder.a(new com.facebook.imagepipeline.common.d(config.getDimension().getWidth(), config.getDimension
                        ().getHeight()));
            }

            // The listener and the built request go into the controller builder before the
            // controller is built, so both are part of the controller set on the view.
            setFrescoListener(controllerBuilder, uri, imageView, callback);

            controllerBuilder.b(requestBuilder.o());

            // The hierarchy is set before the controller; both replace what the view held from any
            // earlier load.
            imageView.setHierarchy(builder.s());

            imageView.setController(controllerBuilder.i());

        } catch (Exception e) {
            // Any exception is only printed: the view keeps whatever it had, and the callback
            // receives neither onSuccess nor onError.
            e.printStackTrace();
        }
    }

    /**
     * 先下载图片,再获取文件
     */
    public static void loadFileOnly(Context context, Object object, final FileCallback callback) {

        Log.i("ImageLoader", "loadFileOnly:" + object);

        if (object == null) {

            if (callback != null) {
                callback.onError();
            }

            return;
        }

        // Needs no view: the result is reported only through the FileCallback, and a null object
        // reports onError at once.
        g imagePipeline = b.c();

        // The object's toString() is parsed as the URI, so only objects whose string form is a URI
        // work here.
        final ImageRequest request = ImageRequestBuilder
                .a(Uri.parse(object.toString()))
                .a(true)
                .o();

        imagePipeline
                .a(request, null)
                .a(new com.facebook.imagepipeline.f.b() {

                    @Override
                    public void onNewResultImpl(@Nullable Bitmap bitmap) {

                        // After the fetch succeeds, a cache key is derived from the same request
                        // and looked up; the Bitmap argument itself is ignored.
                        final com.facebook.cache.common.b cacheKey = j
                                .a()
                                .c(request, this);

                        final com.facebook.a.a fileResource = com.facebook.imagepipeline.e.j
                                .a()
                                .g()
                                .a(cacheKey);

                        // When the lookup finds no entry, the caller gets onError even though the
                        // fetch succeeded.
                        if (fileResource == null) {
                            if (callback != null) {
                                callback.onError();
                            }
                            return;
                        }

                        final File localFile = ((com.facebook.a.b) fileResource).c();

                        Log.d("likeke", "filename:" + localFile);

                        if (callback != null) {
                            callback.onSuccess(localFile);
                        }
                    }

                    @Override
                    public void onFailureImpl(com.facebook.datasource.b dataSource) {

                        // Failure carries no detail to the caller; only onError is invoked.
                        if (callback != null) {
                            callback.onError();
                        }
                    }

                }, f.b());
    }

    @Deprecated
    public static void pauseAllTasks(Context context) {
    }

    @Deprecated
    public static void resumeAllTasks(Context context) {
    }

    private static void setFrescoListener(d controllerBuilder, Uri uri, SimpleDraweeView imageView, LoadingCallback callback) {
        // A new listener is made for each load, tying that load's callback and Uri to the view.
        InnerFrescoListener frescoListener = new InnerFrescoListener(imageView, callback, uri);
        controllerBuilder.a(frescoListener);
    }


    /**
     * 下载中需要做的
     */
    private static class InnerFrescoListener extends com.facebook.drawee.controller.b<com.facebook.imagepipeline.h.e> {

        /**
         * A weak reference lets the view be collected while a load is still in flight;
         * updateViewSize then finds null and does nothing.
         */
        private final WeakReference<SimpleDraweeView> mReference;
        private final LoadingCallback mCallback;
        private final Uri mUri;

        private InnerFrescoListener(SimpleDraweeView simpleDraweeView, LoadingCallback callback, Uri uri) {

            mReference = new WeakReference<>(simpleDraweeView);
            this.mCallback = callback;
            this.mUri = uri;
        }

        @Override
        public void onFinalImageSet(String id, final com.facebook.imagepipeline.h.e imageInfo, Animatable animatable) {
            super.onFinalImageSet(id, imageInfo, animatable);

            // The view is resized before the callback runs, so callers see the new layout params
            // inside onSuccess.
            updateViewSize(imageInfo);

            if (mCallback == null) {
                return;
            }

            // Expanded callbacks get the image info object; plain ones get the no-argument
            // onSuccess.
            if (mCallback instanceof ExpandLoadingCallback) {

                ((ExpandLoadingCallback) mCallback).onSuccess(imageInfo);

            } else {

                mCallback.onSuccess();
            }
        }

        void updateViewSize(@Nullable com.facebook.imagepipeline.h.e imageInfo) {

            SimpleDraweeView simpleDraweeView = mReference.get();

            if (simpleDraweeView == null) {
                return;
            }

            if (imageInfo != null) {

                // With both sides wrap_content, the size comes from imageInfo plus padding, e.g.
                // f() = 200 with left and right padding of 8 each gives a width of 216.
                // Reassigning the same params object through setLayoutParams is what triggers a
                // new layout pass.
                if (simpleDraweeView.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT && simpleDraweeView
                        .getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

                    simpleDraweeView.getLayoutParams().width = imageInfo.f() + simpleDraweeView
                            .getPaddingLeft() + simpleDraweeView.getPaddingRight();
                    simpleDraweeView.getLayoutParams().height = imageInfo.g() + simpleDraweeView
                            .getPaddingTop() + simpleDraweeView.getPaddingBottom();

                    simpleDraweeView.setLayoutParams(simpleDraweeView.getLayoutParams());

                } else if (simpleDraweeView.getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT || simpleDraweeView
                        .getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT) {

                    // With one side wrap_content, the aspect ratio is f() / g() in float math,
                    // e.g. 200 and 300 give about 0.667 instead of the integer result 0. With
                    // neither side wrap_content the view is left unchanged.
                    simpleDraweeView.setAspectRatio((1.0f * imageInfo
                            .f()) / (imageInfo.g()));
                }
            }

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);

            if (mCallback != null) {

                // The throwable is not passed on; callers see only onError.
                mCallback.onError();
            }
        }
    }

    public static void loadBitmapWithFresco(Context context, String url, final BitmapCallback callback) {

        if (url == null) {

            if (callback != null) {
                callback.onError();
            }
            return;
        }

        g imagePipeline = b.c();

        // Unlike loadFileOnly, this builds the request directly from the url without the extra
        // builder flag.
        ImageRequest request = ImageRequest.a(Uri.parse(url));
        imagePipeline.a(request, null).a(new com.facebook.imagepipeline.f.b() {
                          @Override
                          public void onNewResultImpl(@Nullable Bitmap bitmap) {

                              if (null != callback) {
                                  // The bitmap is marked @Nullable, so callers of onSuccess should
                                  // be ready for null.
                                  callback.onSuccess(bitmap);
                              }
                          }

                          @Override
                          public void onFailureImpl(com.facebook.datasource.b bDataSource) {

                              if (null != callback) {
                                  callback.onError();
                              }
                          }
                      }
                , f.b());
    }

    /**
     * 清空磁盘缓存
     */
    public static void clearDiskCache(final Context context) {
        // Runs on a new thread, so the method returns at once and gives no signal when the work is
        // done.
        new Thread(new Runnable() {
            @Override
            public void run() {
                b.c().b();
            }
        }).start();

    }

    /**
     * 清空内存缓存
     */
    public static void clearMemory(Context context) {
        // Runs synchronously on the caller's thread, unlike clearDiskCache.
        b.c().a();

    }


    /**
     * 获取本地图片缓存的大小
     */
    public static long getDiskCacheSize(Context context) {
        // Locks on the class, so concurrent calls add up sizes one at a time.
        synchronized (ImageLoader.class) {
            long filesSize = 0;

            File cacheDir = PathUtils.getDiskCacheDir(context, "mgglidecache");

            if (cacheDir != null && cacheDir.exists()) {

                File[] childDirs = cacheDir.listFiles();
                if (childDirs != null) {
                    // Only regular files directly inside the directory count, e.g. files of 1000
                    // and 2500 bytes plus a subfolder give 3500; listFiles returns null if the
                    // directory cannot be read, and then nothing is added.
                    for (File childFile : childDirs) {

                        if (childFile.isFile()) {
                            filesSize += childFile.length();
                        }
                    }
                }

            }

            // The value from b.b().g().a() is added on top of the directory total.
            filesSize += b.b().g().a();

            return filesSize;
        }
    }

}
