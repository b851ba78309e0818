package com.ralbetec.android.ad.ui.library.own.activity;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.ralbetec.android.ad.ui.library.R;
import com.ralbetec.android.ad.ui.library.own.AdOwnComplianceElementsDialogLogic;
import com.ralbetec.android.ad.ui.library.utils.statusbar.StatusBarCompat;
import com.ralbetec.android.util.DisableQuickClick;

import java.lang.ref.WeakReference;

import layout.LayoutDirectionUtil;

/**
 * Shows the compliance details as a centred, full-screen, transparent activity whose layout comes
 * from a subclass. onCreate sizes the window and calls initView. initView registers this activity
 * and its views with the shared dialog logic singleton, styles the two key labels, wires a mask
 * tap to close, and finally signals the stored ready listener. onDestroy releases the singleton,
 * and finish adds a fade transition.
 */
abstract class BaseAdOwnComplianceElementsActivity extends FragmentActivity {
    private DisableQuickClick disableQuickClick;
    private RelativeLayout parentRl;
    private FrameLayout maskFl;
    private RelativeLayout contentRl;
    private ImageView iconIv;
    private TextView titleTv;
    private TextView desTv;
    private TextView companyKeyTv;
    private TextView companyValueTv;
    private TextView versionKeyTv;
    private TextView versionValueTv;
    private TextView privacyTv;
    private TextView permissionTv;
    private RelativeLayout clickRl;
    private ImageView closeIv;

    /**
     * Subclasses return the orientation-specific layout, which must contain the ids used in findId
     * because maskFl and contentRl get listeners without a null check.
     */
    protected abstract @LayoutRes
    int getLayoutId();

    private void findId() {
        parentRl = findViewById(R.id.parentRl);
        maskFl = findViewById(R.id.maskFl);
        contentRl = findViewById(R.id.contentRl);
        iconIv = findViewById(R.id.iconIv);
        titleTv = findViewById(R.id.titleTv);
        desTv = findViewById(R.id.desTv);
        companyKeyTv = findViewById(R.id.companyKeyTv);
        companyValueTv = findViewById(R.id.companyValueTv);
        versionKeyTv = findViewById(R.id.versionKeyTv);
        versionValueTv = findViewById(R.id.versionValueTv);
        privacyTv = findViewById(R.id.privacyTv);
        permissionTv = findViewById(R.id.permissionTv);
        clickRl = findViewById(R.id.clickRl);
        closeIv = findViewById(R.id.closeIv);
        // The singleton's getters hand these same views to the SDK, so they must be assigned
        // before onReady fires at the end of initView.
        AdOwnComplianceElementsDialogLogic.get().parentRl = parentRl;
        AdOwnComplianceElementsDialogLogic.get().iconIv = iconIv;
        AdOwnComplianceElementsDialogLogic.get().titleTv = titleTv;
        AdOwnComplianceElementsDialogLogic.get().desTv = desTv;
        AdOwnComplianceElementsDialogLogic.get().companyValueTv = companyValueTv;
        AdOwnComplianceElementsDialogLogic.get().versionValueTv = versionValueTv;
        AdOwnComplianceElementsDialogLogic.get().privacyTv = privacyTv;
        AdOwnComplianceElementsDialogLogic.get().permissionTv = permissionTv;
        AdOwnComplianceElementsDialogLogic.get().clickRl = clickRl;
        AdOwnComplianceElementsDialogLogic.get().closeIv = closeIv;
    }

    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatusBarCompat.translucentStatusBar(this, true);
        this.setContentView(getLayoutId());
        // 全屏居中、透明背景的窗口
        Window window = this.getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // The window is centred and stretched to match its parent in both directions, with
            // decor padding removed and a transparent background, so the layout's own mask fills
            // the screen.
            lp.gravity = Gravity.CENTER;
            Rect rect = new Rect();
            View view = window.getDecorView();
            if (view != null) {
                view.getWindowVisibleDisplayFrame(rect);
                view.setPadding(0, 0, 0, 0);
                view.setBackgroundColor(Color.TRANSPARENT);
            }
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            int sdk = Build.VERSION.SDK_INT;
            window.setNavigationBarColor(Color.TRANSPARENT);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            // Cutout mode exists only from API 28, so the field is set only on those versions,
            // letting content extend into short-edge cutouts.
            if (sdk >= Build.VERSION_CODES.P) {
                lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // Changes to lp take effect only once they are written back here.
            window.setAttributes(lp);
        }
        this.initView();
    }

    protected void onDestroy() {
        // Clears the singleton's view and activity references so it cannot point at this destroyed
        // activity.
        AdOwnComplianceElementsDialogLogic.get().release();
        disableQuickClick = null;
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so the exit uses a fade instead of the default transition.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * Gives a label a rounded background in the tag colour, with an 8-unit radius converted to
     * pixels; null views are ignored.
     */
    protected void handleTagBg(View view) {
        if (view == null) {
            return;
        }
        // tag背景
        GradientDrawable gdTag = new GradientDrawable();
        gdTag.setColor(getResources().getColor(R.color.ad_own_dialog_tag_bg));
        gdTag.setCornerRadius(LayoutDirectionUtil.toPixel(8.0F));
        view.setBackground(gdTag);
    }

    public void initView() {
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        // Registered before any listener can fire, so closing() on the singleton can finish this
        // activity.
        AdOwnComplianceElementsDialogLogic.get().mAdSixElementsActivity = new WeakReference<>(this);
        disableQuickClick = new DisableQuickClick();
        // Must run before the styling and listeners below, which use the fields it fills.
        this.findId();
        this.handleTagBg(companyKeyTv);
        this.handleTagBg(versionKeyTv);
        maskFl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap rejected by the quick-click guard is ignored, so rapid repeats do not call
                // finish again.
                if (disableQuickClick != null && !disableQuickClick.check(v.getId())) {
                    return;
                }
                finish();
            }
        });
        // 拦截内容区域的点击，避免触发遮罩关闭
        contentRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Runs last so the listener sees the views already bound into the singleton; with no
        // listener the activity still shows.
        if (AdOwnComplianceElementsDialogLogic.get().mOnReadyListener != null) {
            AdOwnComplianceElementsDialogLogic.get().mOnReadyListener.onReady();
        }
    }
}
