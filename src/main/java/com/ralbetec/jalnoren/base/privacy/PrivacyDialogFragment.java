/*
 * Shows a privacy-consent dialog that is driven by a remote's D-pad and Back key. initViews
 * inflates the layout, then initCommonView wires four agreement links, the OK and Cancel buttons
 * and the D-pad edge handling, and initDlgEvent handles Back. OK stores the privacy version that
 * was shown, passes the managed protocol types to PrivacyHelper and then calls the listener.
 * Cancel and Back only dismiss and call the listener. The listener must be set through newInstance
 * or setProcessListener before the dialog is shown.
 */
package com.ralbetec.jalnoren.base.privacy;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ralbetec.android.privacy.library.BBPrivacy;
import com.ralbetec.android.privacy.library.bean.LocalPrivacyInfo;
import com.ralbetec.android.privacy.library.helper.PrivacyHelper;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.core.widget.dialog.BaseDialogFragment;

import app.pagelayout.ViewAnimations;

import app.log2.PersistCache;

import app.analysis.PrivacyDialogReporter;

import app.utils.KeyEventUtils;

import clickguard.ClickGuard;

@SuppressLint("RestrictedApi")
@Keep
@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class PrivacyDialogFragment extends BaseDialogFragment {
    // Default tag, used by show(manager) and to find an instance that is already showing.
    public static final String FRAGMENT_TAG = PrivacyDialogFragment.class.getSimpleName();

    /**
     * 初始化视图
     *
     * @param inflater 布局填充器
     * @param container 容器
     * @param savedInstanceState 保存的状态
     * @return 填充后的view
     */
    @Override
    protected View initViews(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        //借助布局填充器，从布局文件xml中填充具体的view
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.common_dialog_privace_alert, container, false);
        //初始化通用控件
        initCommonView(view);
        // initCommonView has just added FLAG_NOT_FOCUSABLE, and clearing it here lets the window
        // take key focus for remote navigation.
        if (getDialog() != null) {
            //清除不可获取焦点的标记
            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        //初始化dialog事件
        initDlgEvent();
        return view;
    }

    // These views are null until initViews runs, and the key listeners read privacy_dlg_tv_ok, so
    // they assume the view has been built.
    private TextView tv_user_agreement;
    private TextView tv_msg_collect_list;
    private TextView tv_msg_share_list;
    private TextView tv_privacy_agreement;
    private TextView privacy_dlg_tv_cancel;
    private TextView privacy_dlg_tv_ok;

    private void initCommonView(View view) {
        //初始化要处理的view
        //弹框中的控件
        tv_user_agreement = view.findViewById(R.id.tv_user_agreement);
        tv_privacy_agreement = view.findViewById(R.id.tv_privacy_agreement);
        tv_msg_collect_list = view.findViewById(R.id.tv_msg_collect_list);
        tv_msg_share_list = view.findViewById(R.id.tv_msg_share_list);
        //ok和cancel按钮
        privacy_dlg_tv_ok = view.findViewById(R.id.privacy_dlg_tv_ok);
        privacy_dlg_tv_cancel = view.findViewById(R.id.privacy_dlg_tv_cancel);
        //设置窗口不可获取焦点并全屏显示
        Dialog dlg = getDialog();
        if (dlg != null) {
            dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            dlg.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        //点击或遥控焦点效果
        setButtonBack(tv_user_agreement, true, true, false);
        setButtonBack(tv_privacy_agreement, true, false, false);
        setButtonBack(tv_msg_collect_list, true, false, false);
        setButtonBack(tv_msg_share_list, true, false, true);
        //总同意按钮事件
        view.findViewById(R.id.privacy_dlg_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops rapid repeat presses so the version is not stored and the listener is not
                // called twice.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                PrivacyDialogReporter.reportPrivacyDialogShow();
                dismissAllowingStateLoss();
                PrivacyUrlHelper.markPrivacyShown();
                // Picks which version to store: the latest version first, then the display
                // version, and the config's protocol version only when there is no local info. If
                // both local strings are empty, nothing is written.
                LocalPrivacyInfo localPrivacyInfo = PrivacyHelper.getDefault().getLocalPrivacyInfo();
                if (localPrivacyInfo != null) {
                    if (!TextUtils.isEmpty(localPrivacyInfo.getLatestPrivacyVer())) {
                        PersistCache.getDefault().putString("spf_privacy_display_version_showed", localPrivacyInfo.getLatestPrivacyVer());
                    } else if (!TextUtils.isEmpty(localPrivacyInfo.getDisplayPrivacyVer())) {
                        PersistCache.getDefault().putString("spf_privacy_display_version_showed", localPrivacyInfo.getDisplayPrivacyVer());
                    }
                } else {
                    if (BBPrivacy.getDefault().getCurrentConfig() != null) {
                        PersistCache.getDefault().putString("spf_privacy_display_version_showed", BBPrivacy.getDefault().getCurrentConfig().getProtocolVersion());
                    }
                }
                // Forwards the managed protocol types only when the config exists and the list is
                // non-empty.
                if (BBPrivacy.getDefault().getCurrentConfig() != null
                        && BBPrivacy.getDefault().getCurrentConfig().getProtocolTypesToBeManaged() != null
                        && BBPrivacy.getDefault().getCurrentConfig().getProtocolTypesToBeManaged().size() > 0) {
                    PrivacyHelper.getDefault().privacyShowClickProcess(BBPrivacy.getDefault().getCurrentConfig().getProtocolTypesToBeManaged());
                }
                // A fragment rebuilt through the empty constructor has no listener, so the
                // callback is skipped.
                if (null != processListener) {
                    processListener.onClickOk();
                }
            }
        });
        //暂不同意按钮事件
        view.findViewById(R.id.privacy_dlg_tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Cancel only dismisses and notifies. Unlike OK, it reports nothing and stores no
                // version.
                dismissAllowingStateLoss();
                if (null != processListener) {
                    processListener.onClickCancel();
                }
            }
        });
        //隐私政策协议
        tv_privacy_agreement.setOnClickListener((v) -> {
            PrivacyDialogReporter.reportPrivacyDialogClick("点击隐私政策协议");
            turnToAgreementActivity(20);
        });
        //个人信息收集清单
        tv_msg_collect_list.setOnClickListener((v) -> {
            PrivacyDialogReporter.reportPrivacyDialogClick("点击个人信息收集清单");
            turnToAgreementActivity(27);
        });
        //第三方信息共享清单
        tv_msg_share_list.setOnClickListener((v) -> {
            PrivacyDialogReporter.reportPrivacyDialogClick("点击第三方信息共享清单");
            turnToAgreementActivity(28);
        });
        //用户协议
        tv_user_agreement.setOnClickListener((v) -> {
            PrivacyDialogReporter.reportPrivacyDialogClick("点击用户协议");
            turnToAgreementActivity(1);
        });

        //遥控设置边界事件
        KeyEventUtils.bindKeyListener(privacy_dlg_tv_cancel, false, true, true, false);
        KeyEventUtils.bindKeyListener(privacy_dlg_tv_ok, false, true, false, true);
        // Gives OK the starting focus so the remote can act at once.
        forceSet();
    }

    private void initDlgEvent() {
        //dialog事件响应
        if (null != getDialog()) {
            getDialog().setOnKeyListener(new Dialog.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
                    // Back works in two steps on key release. If OK does not have focus, the first
                    // press moves focus there, and a press while OK has focus dismisses the dialog
                    // as a cancel. Returning true consumes the key, so the dialog's default Back
                    // cancel never runs.
                    if (KeyEvent.KEYCODE_BACK == keyCode && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                        //如果没有焦点，就让确定按钮获取焦点
                        if (privacy_dlg_tv_ok.hasFocus()) {
                            //有焦点直接关闭
                            dismissAllowingStateLoss();
                            if (null != processListener) {
                                processListener.onClickCancel();
                            }
                        } else {
                            //没有就获取焦点
                            privacy_dlg_tv_ok.requestFocus();
                        }
                        return true;
                    }
                    return false;
                }
            });
        }
    }


    /**
     * 按钮点击回调
     */
    private PrivacyDialogListener processListener;

    // Not saved with the fragment state, so it must be set again on every new instance.
    public void setProcessListener(PrivacyDialogListener processListener) {
        this.processListener = processListener;
    }

    // The fragment framework needs a no-argument constructor to recreate the fragment.
    public PrivacyDialogFragment() {
    }

    /**
     * 创建弹框fragment并设定回调
     *
     * @return 弹框fragment对象
     */
    public static PrivacyDialogFragment newInstance(PrivacyDialogListener listener) {
        PrivacyDialogFragment fragment = new PrivacyDialogFragment();
        //设置按钮点击回调
        fragment.setProcessListener(listener);
        return fragment;
    }

    /**
     * 跳转至协议页面
     *
     * @param type 类型
     */
    private void turnToAgreementActivity(int type) {
        Intent intent = new Intent(requireContext(), PrivacyWebViewActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("isFromPrivacyDialog", true);
        requireContext().startActivity(intent);
    }


    /**
     * 初始化的时候设定焦点
     */
    private void forceSet() {
        privacy_dlg_tv_ok.requestFocus();
    }

    /**
     * 设置按钮事件，当焦点离开边缘时监听事件
     * @param targetView 目标view
     * @param downEnabled 下方是否可传递
     * @param leftEnabled 左方向键是否处理
     * @param rightEnabled 右方向键是否处理
     */
    private void setButtonBack(View targetView, boolean downEnabled, boolean leftEnabled, boolean rightEnabled) {
        // Acts only on ACTION_DOWN. Enabled keys are consumed even when ClickGuard skips the
        // animation or focus move, so held keys cannot move focus out. Returning false lets other
        // keys follow normal focus handling.
        targetView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (!ClickGuard.isFastClick()) {
                        ViewAnimations.bounceView(targetView);
                    }
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN && downEnabled) {
                    if (!ClickGuard.isFastClick()) {
                        privacy_dlg_tv_ok.requestFocus();
                    }
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN
                        && rightEnabled) {
                    if (!ClickGuard.isFastClick()) {
                        ViewAnimations.shakeView(targetView);
                    }
                    return true;
                }
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN
                        && leftEnabled) {
                    if (!ClickGuard.isFastClick()) {
                        ViewAnimations.shakeView(targetView);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    // Adds nothing beyond the superclass.
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 显示弹框
     *
     * @param manager 弹框管理器
     */
    public void show(@NonNull FragmentManager manager) {
        show(manager, FRAGMENT_TAG);
    }


    /**
     * 重载show方法，这里用事务实现显示弹框
     *
     * @param manager 弹框管理器
     * @param tag 弹框标签
     */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        //开启事务
        FragmentTransaction ft = manager.beginTransaction();
        //先查询fragment是否已经显示在视图中
        Fragment oldFragment = manager.findFragmentByTag(tag);
        // Dismisses an instance that already uses this tag before adding this one, so at most one
        // copy is shown.
        if (oldFragment != null) {
            //如果已经显示了，就先停用它
            ((DialogFragment) oldFragment).dismissAllowingStateLoss();
        }
        //重新添加，并显示
        ft.add(this, tag);
        // Commits even after the state is saved, which avoids an exception but can lose the dialog
        // if the activity is recreated.
        ft.commitAllowingStateLoss();
    }
}
