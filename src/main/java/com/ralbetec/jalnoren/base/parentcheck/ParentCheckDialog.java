/*
 * Shows a full-window parental check that asks for a x b + c and lets the user enter the answer
 * from four digit buttons, first digit then second. show and open post showDialog onto the
 * activity's decor view. The first show triggers onCreate, which binds the views and builds the
 * first question; later shows call reset to start a fresh round. Each tap goes through onClick to
 * checkAnswer, which either waits for the next digit, calls onVerifySuccess to dismiss and report
 * success 300 ms later, or calls onWrongAnswer to shake the dialog and build a new question.
 * attemptCount is shared by question building and the failure rule: building a question when it is
 * already 3 ends the check as failed, so each round allows three questions.
 */
package com.ralbetec.jalnoren.base.parentcheck;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.Utils;
import com.ralbetec.android.util.VirtualKeyUtil;
import com.ralbetec.jalnoren.base.R;
import com.ralbetec.jalnoren.base.analyse.EventReporter;
import com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player;

import app.parentcheck.ParentCheckDialog2;
import app.parentcheck.ParentCheckListener;

import app.load.LoadOptions;
import app.device.ToastHelper;
import app.log2.Logger;
import app.belvilio.Mp3Player;
import app.pagelayout.ViewAnimations;
import app.utils.KeyEventUtils;
import app.utils.DimenUtils;
import app.util.ToastUtils;
import clickguard.ClickGuard;
import org.greenrobot.eventbus.EventBus;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * 家长验证弹窗
 * 数字运算：乘法之后再加法
 *
 * @see LoadOptions
 */
public class ParentCheckDialog extends Dialog implements View.OnClickListener, ParentCheckDialog2, DefaultLifecycleObserver {
    private Context context;
    /**
     * Set only on a verified success, before the delayed dismiss, so dismiss skips the close
     * event.
     */
    private boolean passed;
    private ParentCheckListener callback;
    private boolean cancelableOnTouchOutside;
    /**
     * Cleared for the 100 ms after a wrong answer, so onClick ignores taps until the next question
     * is shown.
     */
    private boolean answerEnabled = true;
    private boolean voiceEnabled = true;
    private String reportSource;
    private int mode;
    private boolean fullScreen = true;
    private boolean showStatusBar;
    private LoadOptions config;

    /**
     * The option getters map as isShowLoading to touch-outside cancelling, isFromCache to
     * fullScreen, isEnabled to voice prompts and getTag to the report source; getMaxAge,
     * isAllowStale, getCacheKey and getSubKey fill the remaining fields.
     */
    private ParentCheckDialog(LoadOptions options) {
        super(options.getContext(), R.style.common_parent_check_dialog);
        this.config = options;
        this.context = options.getContext();
        this.callback = options.getCallbackProxy();
        this.cancelableOnTouchOutside = options.isShowLoading();
        subtitle = options.getCacheKey();
        sourceName = options.getSubKey();
        reportSource = options.getTag();
        mode = options.getMaxAge();
        fullScreen = options.isFromCache();
        voiceEnabled = options.isEnabled();
        showStatusBar = options.isAllowStale();
    }

    /**
     * Does nothing when ClickGuard reports a fast click. Otherwise it marks the check passed at
     * once. 300 ms later, on the UI thread, it dismisses, clears the answer field and notifies
     * success.
     */
    private void onVerifySuccess() {
        if (ClickGuard.isFastClick()) {
            return;
        }
        passed = true;
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                answerView.setText("");
                callback.onSuccess();
            }
        }, 300);
    }

    /**
     * Draws from 0–9 and retries by recursion until the value is not in the array. Null slots
     * never match, and at most three slots are filled when this is called, so a free digit always
     * exists.
     */
    private int randomUnusedDigit(Integer[] digits) {
        int tmp = new Random().nextInt(10);
        if (Arrays.asList(digits).contains(tmp)) {
            return randomUnusedDigit(digits);
        }
        return tmp;
    }

    /**
     * Picks addend and factorOne uniformly in [min, max], then the smallest factorTwo that lifts
     * the result to at least total, then a random factorTwo from that floor up to max - 1. With
     * (2, 5, 10), addend 2 and factorOne 2 give a floor of ceil(8 / 2) = 4 and nextInt(1) = 0, so
     * the question is 2 x 4 + 2 = 10.
     */
    private void generateQuestionWithRange(int min, int max, int total) {
        // attemptCount counts the questions shown since reset, so reaching 3 here means the third
        // question was also answered wrong. The round then ends with a toast, a non-user cancel
        // and a dismissal.
        if (attemptCount == 3) {
            ToastHelper.showShortToast(ModuleManager.getAppContext(), "身份验证失败");
            notifyCancel(false);
            dismiss();
            return;
        }

        //生产乘数
        int delta = max - min + 1;
        addend = new Random().nextInt(delta) + min;
        factorOne = new Random().nextInt(delta) + min;
        // Smallest factorTwo with factorOne * factorTwo + addend >= total. With the default
        // arguments, every result lies between 10 and 25 and has two digits.
        int minFactorTwo = (int) Math.ceil((total - addend) * 1.0f / factorOne);
        if (minFactorTwo == max) {
            factorTwo = minFactorTwo;
        } else {
            // Draws from [floor, max - 1]. nextInt needs floor < max, which holds for the default
            // arguments, where the floor is at most 4.
            int rand = new Random().nextInt(max - minFactorTwo) + minFactorTwo;
            factorTwo = rand;
            // A draw of 1 only happens when the floor is 1, so factorTwo becomes 2. For example, 5
            // x 2 + 5 = 15.
            if (rand == 1) {
                factorTwo = rand + minFactorTwo;
            }
        }
        //结果等于 11 或 22 时，加大其中一个数字
        if (factorOne * factorTwo + addend == 11 || factorOne * factorTwo + addend == 22) {
            // With the default range, 11 becomes 12, 13 (from 2 x 3 + 5) or 14 (from 3 x 2 + 5).
            // 22 becomes 23, since a product of 17 cannot come from factors 2 to 5. The answer's
            // two digits then differ, which matters because showAnswerOptions gives a repeated
            // digit no button of its own.
            if (addend < 5) {
                addend = addend + 1;
            } else {
                if (addend == 5 && factorTwo < 5) {
                    factorTwo = factorTwo + 1;
                } else if (addend == 5 && factorTwo == 5 && factorOne < 5) {
                    factorOne = factorOne + 1;
                }
            }
        }
        questionView.setText(factorOne + " x " + factorTwo + " + " + addend + " =");
        String result = String.valueOf(factorOne * factorTwo + addend);
        // Kept as the decimal string, which checkAnswer compares one digit at a time.
        correctAnswer = result;
        showAnswerOptions(result);
    }

    /**
     * Must run after setContentView. It wires the four option buttons to onClick, gives the first
     * option initial focus and builds the first question, which counts as attempt 1.
     */
    private void initViews() {
        questionView = findViewById(R.id.tv_num);

        answerView = findViewById(R.id.tv_answer);

        answerView1 = findViewById(R.id.tv_answer_1);
        answerView2 = findViewById(R.id.tv_answer_2);
        answerView3 = findViewById(R.id.tv_answer_3);
        answerView4 = findViewById(R.id.tv_answer_4);

        errorIcon = findViewById(R.id.iv_error);
        contentLayout = findViewById(R.id.common_cl_parent_check_content);

        answerView1.setOnClickListener(this);
        answerView2.setOnClickListener(this);
        answerView3.setOnClickListener(this);
        answerView4.setOnClickListener(this);

        answerView1.setOnFocusChangeListener((v, hasFocus) -> onFocusAnswer1(v, hasFocus));
        answerView2.setOnFocusChangeListener((v, hasFocus) -> onFocusAnswer2(v, hasFocus));
        answerView3.setOnFocusChangeListener((v, hasFocus) -> onFocusAnswer3(v, hasFocus));
        answerView4.setOnFocusChangeListener((v, hasFocus) -> onFocusAnswer4(v, hasFocus));

        answerView1.requestFocus();
        KeyEventUtils.bindKeyListener(answerView1, true, true, true, false);
        KeyEventUtils.bindKeyListener(answerView2, true, true, false, false);
        KeyEventUtils.bindKeyListener(answerView3, true, true, false, false);
        KeyEventUtils.bindKeyListener(answerView4, true, true, false, true);

        generateQuestion();
    }

    /**
     * Places the answer's digits first, in order, and fills the other slots with distinct random
     * digits, so all four labels differ. For 15, it might build [1, 5, 8, 0] before shuffling.
     */
    private void showAnswerOptions(String checkResult) {
        Logger.logError("checkResult== " + checkResult);
        char[] chars = checkResult.toCharArray();
        Integer[] digits = new Integer[4]; // 4 positions for random digits
        for (int i = 0; i < 4; i++) {
            if (i < chars.length) {
                if (!Arrays.asList(digits).contains(Character.getNumericValue(chars[i]))) {
                    digits[i] = Character.getNumericValue(chars[i]);
                } else {
                    digits[i] = randomUnusedDigit(digits); // a random digit not already used
                }
            } else {
                digits[i] = randomUnusedDigit(digits); // a random digit not already used
            }
        }
        List<Integer> list = Arrays.asList(digits);
        Logger.logError("list before== " + list);

        // Arrays.asList is backed by digits, so shuffling the list reorders the array that the
        // labels below read.
        Collections.shuffle(list, new Random());
        Logger.logError("list == " + list);

        answerView1.setText(String.valueOf(digits[0]));
        answerView2.setText(String.valueOf(digits[1]));
        answerView3.setText(String.valueOf(digits[2]));
        answerView4.setText(String.valueOf(digits[3]));

        // Counted after the options are shown, so attemptCount equals the number of questions
        // built since the last reset.
        attemptCount++;
    }

    private TextView questionView;

    private TextView answerView;

    private TextView answerView1, answerView2, answerView3, answerView4;

    private ImageView errorIcon;
    private RelativeLayout contentLayout;

    private String correctAnswer;

    /**
     * Reports the failure at once, blocks taps, shows the error icon and shakes the content. 100
     * ms later it hides the icon, re-enables taps and builds a new question, or ends the round if
     * the count has reached 3.
     */
    private void onWrongAnswer() {
        callback.onFailure();

        answerEnabled = false;

        errorIcon.setVisibility(View.VISIBLE);

        if (contentLayout != null) {
            ViewAnimations.shakeView(contentLayout);
        }
        Utils.runOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                errorIcon.setVisibility(View.GONE);

                answerEnabled = true;

                generateQuestion();
            }
        }, 100);
    }

    private void showDialog() {
        // Before the first onCreate, answerView is still null and reset does nothing. On later
        // shows it restarts the count and the question.
        reset();

        // A finishing or destroyed activity cannot host the window, so the dialog is not shown.
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
                return;
            }
        }

        // An already visible dialog is dismissed first, which fires its close-time events and
        // releases the player before it is shown again.
        if (isShowing()) {
            dismiss();
        }

        if (voiceEnabled && SettingHelper.getDefault().isCanVoice()) {
            TipMp3Player.playAssetMp3("tip_parent_check.mp3");
        }

        EventReporter.parentCheckDialog(reportSource, "算法验证弹窗-出现", attemptCount);

        VirtualKeyUtil.hideVirtualKeyWindow(getWindow());
        // Paired with the ToastUtils(false) event that dismiss posts.
        EventBus.getDefault().post(new ToastUtils(true));
        super.show();
    }

    public static ParentCheckDialog create(LoadOptions options) {
        return new ParentCheckDialog(options);
    }

    private int attemptCount = 0;

    private String subtitle;

    private String sourceName;

    //region 答案检查等

    private void checkAnswer(String answer) {
        // Called on every digit tap, before the tap is checked.
        callback.onShow();

        String inputAnswer = answerView.getText().toString();

        if (TextUtils.isEmpty(inputAnswer)) {
            if (correctAnswer.startsWith(answer)) {
                answerView.setText(answer);
                EventReporter.parentCheckDialog(reportSource, "算法验证弹窗-选择第一位数字-正确", attemptCount);
                if (correctAnswer.length() == 1) {
                    //答案只有一位数字
                    onVerifySuccess();
                }
            } else {
                EventReporter.parentCheckDialog(reportSource, "算法验证弹窗-选择第一位数字-错误", attemptCount);
                answerView.setText("");
                onWrongAnswer();
            }
        } else if (inputAnswer.length() == 1) {
            if (correctAnswer.endsWith(answer)) {
                answerView.setText(correctAnswer);
                EventReporter.parentCheckDialog(reportSource, "算法验证弹窗-选择第二位数字-正确", attemptCount);
                EventReporter.parentCheckDialog(reportSource, "算法验证弹窗-通过", attemptCount);

                onVerifySuccess();
            } else {
                answerView.setText("");
                EventReporter.parentCheckDialog(reportSource, "算法验证弹窗-选择第二位数字-错误", attemptCount);
                onWrongAnswer();
            }
        } else {
            // Reached when the full answer is already shown, such as during the 300 ms before a
            // successful dismiss.
            answerView.setText("");
        }
    }

    //endregion

    public void reset() {
        if (answerView == null) {
            return;
        }

        attemptCount = 0;

        generateQuestion();

        answerView.setText("");

        answerEnabled = true;
    }

    /**
     * Reads the callback into a local once, since onDestroy may clear the field. isActive is true
     * for a back-key cancel and false when three questions fail.
     */
    public void notifyCancel(boolean isActive) {
        ParentCheckListener callback = this.callback;
        if (callback != null) {
            callback.cancel(isActive);
        }
    }

    /**
     * Records a close event only if the check did not pass, then posts ToastUtils(false) and
     * releases the Mp3Player.
     */
    @Override
    public void dismiss() {
        super.dismiss();

        if (!passed) {
            EventReporter.parentCheckDialog(reportSource, "算法验证弹窗-关闭", attemptCount);
        }

        EventBus.getDefault().post(new ToastUtils(false));
        Mp3Player.release();
    }

    /**
     * Passes the tapped button's label, a single digit, to checkAnswer.
     */
    @Override
    public void onClick(View v) {
        if (!answerEnabled) {
            return;
        }

        int id = v.getId();
        if (id == R.id.tv_answer_1) {
            checkAnswer(answerView1.getText().toString());
        } else if (id == R.id.tv_answer_2) {
            checkAnswer(answerView2.getText().toString());
        } else if (id == R.id.tv_answer_3) {
            checkAnswer(answerView3.getText().toString());
        } else if (id == R.id.tv_answer_4) {
            checkAnswer(answerView4.getText().toString());
        }
    }

    /**
     * Operands of the current question, written by generateQuestionWithRange.
     */
    private int factorOne;
    private int factorTwo;
    private int addend;

    /**
     * Runs on the first super.show(). It sizes the window to fill the screen, centred, with a
     * transparent, unpadded decor view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.common_dialog_parent_check);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        setCancelable(true);
        initViews();

        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        Rect rect = new Rect();
        View view = window.getDecorView();
        view.getWindowVisibleDisplayFrame(rect);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.getDecorView().setBackgroundColor(0);
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.MATCH_PARENT;

        // In full-screen mode, the navigation bar is made transparent and the window becomes an
        // application panel. From API 28, the window may also extend into the short-edge display
        // cutout.
        if (fullScreen) {
            int sdkInt = Build.VERSION.SDK_INT;
            window.setNavigationBarColor(0);
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            if (sdkInt >= 28) {
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
        }

        // The edited attributes take effect only once they are written back here.
        window.setAttributes(attributes);
    }

    /**
     * Fixed bounds: operands from 2 to 5 and a result of at least 10.
     */
    private void generateQuestion() {
        generateQuestionWithRange(2, 5, 10);
    }

    /**
     * Drops the options and callback references when the observed lifecycle owner is destroyed.
     */
    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onDestroy(owner);
        config = null;
        callback = null;
    }

    /**
     * Handles only the first back press of a hold: the dialog dismisses and reports a user cancel.
     * Returning true skips Dialog's default cancel handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            dismiss();
            notifyCancel(true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Posting to the decor view defers showDialog until the current UI work ends. Without an
     * activity window, the dialog is shown immediately.
     */
    @Override
    public void show() {
        Activity activity = ActivityUtils.getActivityByContext(context);

        if (activity != null && activity.getWindow() != null && activity.getWindow().getDecorView() != null) {
            activity.getWindow().getDecorView().post(new Runnable() {
                @Override
                public void run() {
                    showDialog();
                }
            });
        } else {
            showDialog();
        }
    }

    /**
     * Each option passes its focus change to DimenUtils unchanged.
     */
    private static void onFocusAnswer1(View v, boolean hasFocus) {
        DimenUtils.onFocusChange(v, hasFocus);
    }

    private static void onFocusAnswer2(View v, boolean hasFocus) {
        DimenUtils.onFocusChange(v, hasFocus);
    }

    private static void onFocusAnswer3(View v, boolean hasFocus) {
        DimenUtils.onFocusChange(v, hasFocus);
    }

    private static void onFocusAnswer4(View v, boolean hasFocus) {
        DimenUtils.onFocusChange(v, hasFocus);
    }

    /**
     * Entry point from ParentCheckDialog2; it behaves the same as show.
     */
    @Override
    public void open() {
        show();
    }
}
