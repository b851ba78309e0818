/*
 * Shows a saved long screenshot above a horizontal row of share and save targets, and closes at
 * once when its input can't be used. onCreate builds the views before reading the intent, because
 * initData needs the adapter that initView creates. The image file is decoded on a background
 * thread, downsampled when large, and handed back to the UI thread as the view's background.
 * Tapping a target passes its type and the file path to the deeplink interface and closes the
 * screen. The cancel button only closes it.
 */
package com.ralbetec.android.browser.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.jsbridge.core.RouteBuilder;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.browser.R;
import com.ralbetec.android.protocollibrary.IDeeplinkProtocolInterface;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.android.util.ToastUtil;
import com.ralbetec.android.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads two intent extras: the path of an image file and a flag that hides the weibo target.
 */
@Keep//网页长截屏
public class BrowserLongScreenshotBaseActivity extends AppCompatActivity {
    private ImageView longScreenshotImgview;
    private RecyclerView recyclerView;
    private TextView cancelBtn;

    private String longScreenshotPath;
    /**
     * Read by loadShareTargets, so it must be set from the intent before that call runs.
     */
    private boolean isHideWeiboShare = false;

    /**
     * Forwards the chosen target type together with the image path. When no deeplink interface is
     * registered, nothing is handed over, but the screen still closes in every case.
     */
    private void doMenuOperate(String type) {
        IDeeplinkProtocolInterface deeplinkInterface = RouteBuilder.getDeeplinkInterface();
        if (deeplinkInterface != null) {
            deeplinkInterface.longScreenshotOperate(type, longScreenshotPath);
        }
        if("album".equals(type)) {
            finish();
        } else {
            finish();
        }
    }

    private ShareMenuAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_long_screenshot_activity_layout);
        // Lets the layout draw under the status bar.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        if(intent == null) {
            finish();
            return;
        }

        // A missing extra gives null and an empty one gives "". Both close the screen before any
        // target list or decoding work happens.
        longScreenshotPath = intent.getStringExtra("long_screenshot_file_path");
        if (longScreenshotPath == null || TextUtils.isEmpty(longScreenshotPath)) {
            finish();
            return;
        }

        isHideWeiboShare = intent.getBooleanExtra("long_screenshot_is_hide_weibo_share", false);

        // Runs after the weibo flag is read, because the list depends on it. It also runs before
        // the file check, so a missing file still fills the list, but the screen then closes
        // immediately.
        adapter.loadShareTargets();

        final File file = new File(longScreenshotPath);
        // Files under 1000 bytes count as unusable, the same threshold the saving side checks
        // before it launches this screen.
        if(!file.exists() || file.length() < 1000) {
            finish();
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap bitmap = null;
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Files up to 512 KB decode at full size. Above that, the sample size is the
                    // file length divided by 512 KB, rounded up. A 600 KB file gives 1.17 and so
                    // 2, and a 4 MB file gives exactly 8. The measure is the compressed file
                    // length, not the pixel count.
                    if(file.length() > 512 * 1024) {
                        float scale = file.length() / (512f * 1024);
                        options.inJustDecodeBounds = false;
                        options.inSampleSize = (int)Math.ceil(scale);
                    }
                    bitmap = BitmapFactory.decodeFile(file.getPath(), options);

                    final BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), bitmap);

                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The decoded image is set as the background. requestLayout makes the
                            // view remeasure for the new drawable.
                            longScreenshotImgview.setBackground(bitmapDrawable);
                            longScreenshotImgview.requestLayout();
                        }
                    });
                }catch (OutOfMemoryError outOfMemoryError) {
                    outOfMemoryError.printStackTrace();
                    Utils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showShortToast(ModuleManager.getAppContext(), "手机存储过低，网页长截图失败！");
                        }
                    });
                    finish();
                }
            }
        }).start();
    }

    private void initView() {
        longScreenshotImgview = findViewById(R.id.long_screenshot_imgview);
        recyclerView = findViewById(R.id.screenshot_share_recyclerview);
        cancelBtn = findViewById(R.id.screenshot_share_cancel);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ShareMenuAdapter();
        recyclerView.setAdapter(adapter);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Backs the target row. Each entry is a type string that picks the icon and title here and is
     * also passed unchanged to doMenuOperate.
     */
    class ShareMenuAdapter extends RecyclerView.Adapter {
        private List<String> shareTargets = new ArrayList<>();

        /**
         * Appends targets in a fixed order based on which packages are installed, with "album"
         * always last, so the list is never empty. It never clears the list, so a second call
         * would append duplicates.
         */
        public void loadShareTargets() {
            if(AppUtils.isAppInstalled("com.tencent.mm")) {
                shareTargets.add("weixin");
                shareTargets.add("wxmoments");
            }

            if(AppUtils.isAppInstalled("com.tencent.mobileqq")) {
                shareTargets.add("qq");
            }

            // This target appears when either of two packages is installed, so it can show even
            // when "qq" does not.
            if(AppUtils.isAppInstalled("com.tencent.mobileqq") ||
                AppUtils.isAppInstalled("com.qzone")) {
                shareTargets.add("qqzone");
            }

            // Left out when the intent flag is set, even if the package is installed.
            if(AppUtils.isAppInstalled("com.sina.weibo") && !isHideWeiboShare) {
                shareTargets.add("weibo");
            }

            shareTargets.add("album");
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            String target = shareTargets.get(position);
            int iconId = 0;
            String title = "";
            // Types without a case keep iconId at 0 and are skipped below. Every type that
            // loadShareTargets adds has a case.
            switch(target) {
                case "weixin":
                    iconId = R.mipmap.browser_wechat_icon;
                    title = "微信";
                    break;
                case "wxmoments":
                    iconId = R.mipmap.browser_wechat_moments_icon;
                    title = "朋友圈";
                    break;
                case "qq":
                    iconId = R.mipmap.browser_qq_icon;
                    title = "分享到手机QQ";
                    break;
                case "qqzone":
                    iconId = R.mipmap.browser_qqzone_icon;
                    title = "分享到QQ空间";
                    break;
                case "weibo":
                    iconId = R.mipmap.browser_weibo_icon;
                    title = "微博";
                    break;
                case "album":
                    iconId = R.mipmap.browser_album_icon;
                    title = "保存到相册";
                    break;
            }

            if (iconId == 0) {
                return;
            }

            ShareMenuViewHolder item = (ShareMenuViewHolder) holder;
            item.icon.setBackgroundResource(iconId);
            item.label.setText(title);
            // The listener captures this position's type, so rebinding a recycled holder replaces
            // the old target with the new one.
            item.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    doMenuOperate(target);
                }
            });
        }

        @Override
        public int getItemCount() {
            return shareTargets.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
            LayoutInflater inflater = LayoutInflater.from(BrowserLongScreenshotBaseActivity.this);
            View itemView = inflater.inflate(R.layout.browser_menu_item, viewGroup, false);
            return new ShareMenuViewHolder(itemView);
        }

        class ShareMenuViewHolder extends RecyclerView.ViewHolder {
            public ImageView icon;
            public TextView label;

            private View rootView;

            public ShareMenuViewHolder(@NonNull View itemView) {
                super(itemView);
                rootView = itemView;
                icon = itemView.findViewById(R.id.browser_menu_item_icon);
                label = itemView.findViewById(R.id.browser_menu_item_text);
            }
        }
    }
}
