/*
 * Bridges WebView chrome events to a BrowserHost and handles file uploads from pages.
 * onShowFileChooser stores the WebView's callback, then takes one of two paths. Without capture it
 * asks for storage permission and shows an image/video chooser (request 1001); with capture it
 * asks for camera permission and starts the camera, writing into the app's external Pictures
 * directory (request 1002). Results come back through onFileChosenResult or onFilesSelected, which
 * answer whichever callback is pending and clear it, while cancels, denials and failures go
 * through clearPendingCallbacks. Captured images are deleted when a lifecycle-aware activity is
 * destroyed, and custom views are shown in the host's overlay.
 */
package com.ralbetec.android.browser.webkit.client;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.browser.BrowserConfig;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.util.ArrayUtils;
import com.ralbetec.android.util.FileUtils;
import com.ralbetec.android.util.PermissionUtils;
import com.ralbetec.android.util.TimeUtils;
import com.ralbetec.android.util.ToastUtil;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Date;

import host.BrowserHost;
import app.log2.Logger;
import ui.mediatype.MediaTypeChooseDialog;
import telrevo.TelreVoCallback;
import webclient.FileChooserHost;
import web.bridge.WebViewHelper;

public class WebkitWebChromeClient extends WebChromeClient implements FileChooserHost {
    /**
     * Single-Uri upload callback; when both callbacks are set, result delivery prefers the array
     * callback.
     */
    private ValueCallback<Uri> fileUploadCallback;
    private ValueCallback<Uri[]> fileUploadCallbacks;   //android 5.0+, 多图用
    private BrowserHost browserView;
    /**
     * Held while a custom view is shown, so that closing the overlay can tell the WebView the view
     * was hidden.
     */
    private CustomViewCallback customViewCallback;
    private int progress;
    /**
     * The Uri the camera was told to write to; a result with code 1002 is answered with it.
     */
    private Uri cameraImageUri = null;

    /**
     * Handed to showOverlay; when the overlay closes it reports the custom view as hidden, which
     * lets the page leave its fullscreen state.
     */
    private final WebViewHelper.WebViewCallback customViewHiddenListener
            = new WebViewHelper.WebViewCallback() {
        @Override
        public void onOverlayClosed() {
            if (null != customViewCallback) {
                customViewCallback.onCustomViewHidden();
            }
        }
    };
    /**
     * Held weakly so the client does not keep a destroyed activity; the methods that read it stop
     * early once it is cleared.
     */
    private WeakReference<Activity> activityRef;

    public WebkitWebChromeClient(BrowserHost browserView, Activity activity) {
        this.browserView = browserView;
        activityRef = new WeakReference<>(activity);
        // Only a lifecycle-aware activity gets the image cleanup; the observer deletes the images
        // on ON_DESTROY and then removes itself.
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (Lifecycle.Event.ON_DESTROY == event) {
                        deleteImages(activity);
                        ((LifecycleOwner) activity).getLifecycle().removeObserver(this);
                    }
                }
            });
        }
    }


    @Override
    public void onFilesSelected(Uri[] filePathCallbackArray) {
        try {
            // A result that arrives with nothing pending is ignored.
            if (fileUploadCallback == null && fileUploadCallbacks == null) {
                return;
            }
            if (fileUploadCallbacks != null) {
                fileUploadCallbacks.onReceiveValue(filePathCallbackArray);
                fileUploadCallbacks = null;
            } else {
                // The single-Uri callback gets only the first Uri; a null or empty array leaves it
                // unanswered, but it is still cleared.
                if (filePathCallbackArray != null && filePathCallbackArray.length > 0) {
                    fileUploadCallback.onReceiveValue(filePathCallbackArray[0]);
                }
                fileUploadCallback = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 检查存储权限
     */
    public void checkStoragePermission(@NonNull Activity activity) {
        TelreVoCallback iBrowserTransform = BrowserConfig.getInstance().getiBrowserTransform();
        // Without the transform no permission is requested and no chooser is shown, and the
        // pending callback stays set.
        if (iBrowserTransform == null) {
            return;
        }
        // Android 13 and above asks for the media read permissions; older versions ask for
        // external storage read and write.
        iBrowserTransform.requestPermissions(
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                        ? new String[]{Manifest.permission.READ_MEDIA_IMAGES,
                        Manifest.permission.READ_MEDIA_VIDEO}
                        : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onDenied() {
                        clearPendingCallbacks();
                        ToastUtil.showToast(activity, R.string.browser_ui_need_storage_permission);
                    }

                    @Override
                    public void onGranted() {
                        showChooser(activity);
                    }
                });
    }

    /**
     * The chosen media type sets the MIME filter, and the activity returns the pick under request
     * code 1001. A cancel or a failure to show the dialog clears the pending callbacks, so the
     * page gets an answer.
     */
    private void showChooser(@NonNull Activity activity) {
        try {
            MediaTypeChooseDialog typeChooseDialog = new MediaTypeChooseDialog(activity,
                    new MediaTypeChooseDialog.OnMediaTypeListener() {
                        @Override
                        public void onTypeSelected(MediaTypeChooseDialog.MediaType2 type) {
                            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                            Intent typeIntent;
                            switch (type) {
                                case VIDEO:
                                    intent.setType("video/*");
                                    typeIntent = Intent.createChooser(intent, "选择视频");
                                    break;
                                default:
                                    intent.setType("image/*");
                                    typeIntent = Intent.createChooser(intent, "选择照片");
                            }
                            activity.startActivityForResult(typeIntent, 1001);
                        }

                        @Override
                        public void onCancel() {
                            clearPendingCallbacks();
                        }
                    });
            typeChooseDialog.show();
        } catch (Exception e) {
            clearPendingCallbacks();
            Logger.logDebug("WebkitWebChromeClient", "choosePicture failed, error message = " + e.getMessage());
        }
    }

    /**
     * 删除图片
     */
    private void deleteImages(@NonNull Activity activity) {
        // Deletes every file in the app's external Pictures directory, not only this client's
        // camera files. A missing or empty directory changes nothing, and errors are only logged.
        try {
            File externalFilesDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (externalFilesDir == null) {
                return;
            }
            if (externalFilesDir.exists() && externalFilesDir.isDirectory()) {
                File[] files = externalFilesDir.listFiles();
                if (ArrayUtils.isEmpty(files)) {
                    return;
                }
                for (File file : files) {
                    FileUtils.delete(file);
                }
            }
        } catch (Exception e) {
            Logger.logDebug("WebkitWebChromeClient", "deleteImage error: " + e.getMessage());
        }
    }

    private File createImageFile(@NonNull Activity activity) throws IOException {
        // Create an image file name
        String timeStamp = TimeUtils.date2String(new Date(), "yyyyMMdd_HHmmss");
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile places a random part between the prefix and ".jpg", so two captures in
        // the same second still get distinct files.
        File image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // deleteOnExit acts only when the process exits normally; the ON_DESTROY cleanup is what
        // removes the files while the app runs.
        image.deleteOnExit();
        return image;
    }

    /**
     * Returns null when the activity is gone, no camera app resolves, or the file can't be
     * created. Otherwise it stores the output Uri in cameraImageUri before returning, so a later
     * 1002 result can use it.
     */
    private Intent createCameraIntent() {
        Activity activity = activityRef.get();
        if (activity == null) {
            return null;
        }
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        PackageManager manager = activity.getPackageManager();
        if (cameraIntent.resolveActivity(manager) != null) {
            // Create the File where the file should go

            File photoFile = null;
            try {
                photoFile = createImageFile(activity);
            } catch (IOException ex) {
                return null;
            }

            // Continue only if the file was successfully created
            if (photoFile != null) {
                Uri photoFileUri = FileUtils.file2Uri(activity, photoFile);

                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoFileUri);
                cameraImageUri = photoFileUri;
            }
            return cameraIntent;
        } else {
            return null;
        }
    }

    @Override
    public void onFileChosenResult(int resultCode, Uri[] targetResult) {
        try {
            if (fileUploadCallback == null && fileUploadCallbacks == null) {
                return;
            }
            Uri[] result = targetResult;
            // 1002 is the code the camera was started with; its result is replaced with the saved
            // output Uri, and a missing Uri is treated as a cancel. Any other code passes
            // targetResult through unchanged.
            if (1002 == resultCode) {
                if (cameraImageUri == null) {
                    clearPendingCallbacks();
                    return;
                }
                result = new Uri[]{cameraImageUri};
            }
            if (fileUploadCallbacks != null) {
                fileUploadCallbacks.onReceiveValue(result);
                fileUploadCallbacks = null;
            } else {
                if (result != null && result.length > 0) {
                    fileUploadCallback.onReceiveValue(result[0]);
                }
                fileUploadCallback = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void clearPendingCallbacks() {
        cameraImageUri = null;
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        }
        if (fileUploadCallbacks != null) {
            fileUploadCallbacks.onReceiveValue(null);
            fileUploadCallbacks = null;
        }
    }

    @Override
    public void onHideCustomView() {
        WebViewHelper tbsWebHelper = browserView.getWebViewContainer();
        if (null != tbsWebHelper) {
            tbsWebHelper.onDismiss();
        }
        // Dropping the callback stops a later overlay close from reporting a view that is already
        // hidden.
        customViewCallback = null;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progress = newProgress;
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        // Blank or whitespace-only titles are skipped, so the host keeps its previous title.
        if (!TextUtils.isEmpty(title) && !TextUtils.isEmpty(title.trim())) {
            browserView.setTitle(title.trim());
        }
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        customViewCallback = callback;
        WebViewHelper tbsWebHelper = browserView.getWebViewContainer();
        if (null != tbsWebHelper) {
            tbsWebHelper.showOverlay(view, customViewHiddenListener);
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Stored before any early return, replacing any earlier callback, so a later result or
        // clear can answer it.
        fileUploadCallbacks = filePathCallback;
        Activity activity = activityRef.get();
        if (activity == null) {
            // Returning true tells the WebView this client owns filePathCallback.
            return true;
        }
        // Without a capture request, the gallery chooser path is taken after the storage
        // permission.
        if (fileChooserParams == null || !fileChooserParams.isCaptureEnabled()) {
            checkStoragePermission(activity);
            return true;
        }
        TelreVoCallback iBrowserTransform = BrowserConfig.getInstance()
                .getiBrowserTransform();
        if (iBrowserTransform == null) {
            return true;
        }

        iBrowserTransform.requestPermissions(
                new String[]{Manifest.permission.CAMERA},
                new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onDenied() {
                        clearPendingCallbacks();
                        ToastUtil.showToast(activity, R.string.browser_ui_need_camera_permission);
                    }

                    @Override
                    public void onGranted() {
                        try {
                            Intent cameraIntent = createCameraIntent();
                            // 如果系统文件加载失败，不回调callback，导致点击文件选择框无反应
                            if (cameraIntent != null) {
                                activity.startActivityForResult(cameraIntent, 1002);
                            } else {
                                // With no camera intent, the callbacks are cleared; the existing
                                // comment notes that an unanswered callback leaves the file input
                                // unresponsive.
                                clearPendingCallbacks();
                            }
                        } catch (Exception e) {
                            clearPendingCallbacks();
                            Logger.logDebug("WebkitWebChromeClient", "open camera error, msg: " + e.getMessage());
                        }
                    }
                });
        return true;
    }

    /**
     * Last value from onProgressChanged; it stays 0 until the first report.
     */
    public int getProgress() {
        return this.progress;
    }
}
