/*
 * Manages the entries at the top of the main screen: search, recently played, the parent-center
 * gate, a clock, an update red dot and a tip image. init finds the views, wires the click and
 * focus listeners, registers this object as a lifecycle observer and keeps the activity weakly. It
 * then starts a receiver that redraws the clock on time ticks and clock changes. Click handlers
 * re-read the activity through the weak reference and do nothing if it is gone, not alive, or the
 * click is too fast. onDestroy unregisters the receiver, drops the reference and the focus
 * listeners, and removes the observer.
 */
package com.ralbetec.jalnoren.android.main.manger;

import android.content.Intent;
import android.content.IntentFilter;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.ralbetec.android.util.ActivityUtils;
import com.ralbetec.android.util.AppUtils;
import com.ralbetec.jalnoren.base.parentcheck.ParentCheckDialog;
import com.ralbetec.jalnoren.base.utils.TimeTickReceiver;
import com.ralbetec.jalnoren.nurseryrhymes.R;
import com.ralbetec.jalnoren.ott.search.SearchActivity;
import com.ralbetec.jalnoren.recommend.parentcenter.ParentCenterActivity;
import com.ralbetec.jalnoren.recommend.record.VideoRecordActivity;

import app.load.LoadOptions;
import app.analysis.PageEventReporter;
import app.log2.Logger;
import app.update2.AppUpdateManager;
import event.FocusEvent;
import focus.FocusStyleUtils;

import app.parentcheck.ParentCheckListener;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

import click.ClickGuard;

import storage.SpUtils;

public class MainTopEntranceManager implements DefaultLifecycleObserver {
    /**
     * Held weakly so this observer, which the lifecycle references, does not keep the activity
     * alive. It is set in init and set to null in onDestroy, which is why every click path checks
     * it for null.
     */
    private WeakReference<FragmentActivity> activityRef;
    private RelativeLayout parentCheckLayout;
    private TextView recordTextView;
    private TextView searchTextView;
    private TextView parentCheckTextView;
    private TextView timeTextView;
    private ImageView redPointImageView;
    private ImageView tipImageView;

    /**
     * Created in registerTimeTickReceiver and unregistered in onDestroy. It stays null if init
     * never ran.
     */
    private TimeTickReceiver timeTickReceiver;

    private void initListeners() {
        // All three entries share one listener, so focus landing on any of them posts the same
        // FocusEvent.
        searchTextView.setOnFocusChangeListener(focusChangeListener);
        recordTextView.setOnFocusChangeListener(focusChangeListener);
        parentCheckLayout.setOnFocusChangeListener(focusChangeListener);
        searchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // activityRef is null after onDestroy, so a click that arrives then returns here
                // without doing anything.
                if (activityRef == null) {
                    return;
                }
                FragmentActivity activity = activityRef.get();
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }

                // ClickGuard decides whether this click follows another too closely. A rejected
                // click neither starts an activity nor reports an event.
                if (ClickGuard.isFastClick()) {
                    return;
                }

                Intent intent = new Intent(activity, SearchActivity.class);
                intent.putExtra("source", "顶部搜索");
                activity.startActivity(intent);

                // Reported after startActivity, so only clicks that passed every guard are
                // counted.
                PageEventReporter.reportSimple("好看页", "左上角-搜索");

            }
        });

        recordTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef == null) {
                    return;
                }
                FragmentActivity activity = activityRef.get();
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }

                if (ClickGuard.isFastClick()) {
                    return;
                }

                // Uses the same weak-reference, liveness and fast-click guards as search, then
                // opens the record screen with no extras.
                activity.startActivity(new Intent(activity, VideoRecordActivity.class));

                PageEventReporter.reportSimple("好看页", "左上角-最近播放");
            }
        });

        parentCheckLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activityRef == null) {
                    return;
                }
                FragmentActivity activity = activityRef.get();
                if (!ActivityUtils.isActivityAlive(activity)) {
                    return;
                }
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // Unlike the other two entries, this event is reported when the dialog is
                // requested, before the parent check is answered.
                PageEventReporter.reportSimple("好看页", "左上角-家长中心");
                ParentCheckDialog parentCheckDialog = ParentCheckDialog.create(new LoadOptions(activity)
                        .setCallback(new ParentCheckListener() {
                            @Override
                            public void onSuccess() {
                                Intent intent = new Intent(activity, ParentCenterActivity.class);
                                activity.startActivity(intent);
                            }

                            @Override
                            public void onFailure() {
                            }

                            @Override
                            public void onShow() {
                            }

                            @Override
                            public void cancel(boolean byUser) {
                            }
                        })
                        .setShowLoading(true)
                        .setCacheKey("输入答案，进入家长设置").setMaxAge(2)
                        .setTag("进入家长中心"));

                parentCheckDialog.show();
            }
        });
    }

    private void registerTimeTickReceiver() {
        // Depends on init having set activityRef before this call. If the activity is already
        // gone, the receiver is created but not registered.
        FragmentActivity fragmentActivity = activityRef.get();
        IntentFilter intentFilter = new IntentFilter();
        // TIME_TICK arrives once a minute, and TIME_CHANGED covers manual clock changes, so the
        // shown time does not stay stale until the next tick.
        intentFilter.addAction(Intent.ACTION_TIME_TICK);
        intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
        timeTickReceiver = new TimeTickReceiver(new TimeTickReceiver.TickListener() {
            @Override
            public void onTick() {
                updateTime();
            }
        });
        if (fragmentActivity != null) {
            fragmentActivity.registerReceiver(timeTickReceiver, intentFilter);
        }
    }

    private void applyFocusStyles() {
        FocusStyleUtils.applyFocusStyle(searchTextView,
                true,
                false,
                true,
                false);
        FocusStyleUtils.applyFocusStyle(recordTextView,
                true,
                false,
                false,
                false);
        FocusStyleUtils.applyFocusStyle(parentCheckLayout,
                true,
                false,
                false,
                true);
    }

    private void updateTime() {
        // Uses a 24-hour hour and minute format, so 9:05 pm shows as "21:05". The null check lets
        // a tick arrive harmlessly when the layout has no clock view.
        CharSequence charSequence = DateFormat.format("HH:mm", System.currentTimeMillis());
        if (timeTextView != null) {
            timeTextView.setText(charSequence);
        }
    }

    /**
     * Initialized when the manager is constructed, so it already exists when init calls
     * initListeners.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Only gaining focus posts an event. Losing focus posts nothing.
            if (hasFocus) {
                EventBus.getDefault().post(new FocusEvent());
            }
        }
    };

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        Logger.logVerbose("MainTopEntranceManager->onDestroy>>> : ");
        DefaultLifecycleObserver.super.onDestroy(owner);
        // Unregistering needs the activity that registered the receiver, so it is read before the
        // reference is cleared below.
        FragmentActivity fragmentActivity = activityRef.get();
        if (timeTickReceiver != null && fragmentActivity != null) {
            fragmentActivity.unregisterReceiver(timeTickReceiver);
        }
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        // Only the focus listeners are removed here. The click listeners stay attached but return
        // early, because activityRef is null from this point on.
        if (parentCheckLayout != null) {
            parentCheckLayout.setOnFocusChangeListener(null);
        }
        if (searchTextView != null) {
            searchTextView.setOnFocusChangeListener(null);
        }
        if (recordTextView != null) {
            recordTextView.setOnFocusChangeListener(null);
        }

        // Removing the observer lets the lifecycle drop its reference to this manager.
        owner.getLifecycle().removeObserver(this);
    }

    public void updateRedPoint() {
        // The red point shows only when a new version is downloaded and getCanShow() is false. In every
        // other case it is hidden.
        if (AppUpdateManager.getInstance().hasDownloadedApk(null) && !AppUpdateManager.getInstance().getCanShow()) {
            if (redPointImageView != null) {
                redPointImageView.setVisibility(View.VISIBLE);
            }
        } else {
            if (redPointImageView != null) {
                redPointImageView.setVisibility(View.GONE);
            }
        }
    }

    public void showTipIfNewVersion() {
        // Holds the version code the tip was last shown for, and the default 0 makes a first run
        // show it. For example, with 0 stored and version 37 installed, the tip shows and 37 is
        // stored, and later calls do nothing until the version changes. If tipImageView is null
        // nothing is stored, so the tip is tried again next time.
        int appVersionCode = SpUtils.getInt("show_main_tip_ver", 0);
        int currentVersionCode = AppUtils.getAppVersionCode();
        if (appVersionCode != currentVersionCode && tipImageView != null) {
            SpUtils.putInt("show_main_tip_ver",
                    AppUtils.getAppVersionCode());
            tipImageView.setVisibility(View.VISIBLE);
            // Hides the tip again 5000 ms later through the view's own message queue.
            tipImageView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tipImageView.setVisibility(View.GONE);
                }
            }, 5000);
        }
    }

    /**
     * Meant to be called once with the activity whose layout holds these ids. The search, record
     * and parent-check views are used below without null checks.
     */
    public void init(FragmentActivity activity) {
        searchTextView = activity.findViewById(R.id.main_tv_search);
        redPointImageView = activity.findViewById(R.id.iv_red_point);
        recordTextView = activity.findViewById(R.id.main_tv_record);
        parentCheckTextView = activity.findViewById(R.id.main_tv_parent_check);
        timeTextView = activity.findViewById(R.id.tv_time);
        tipImageView = activity.findViewById(R.id.iv_tip);
        parentCheckLayout = activity.findViewById(R.id.rl_main_tv_parent_check);

        // Pressing down from any of the three entries moves focus to the tab layout.
        searchTextView.setNextFocusDownId(R.id.top_tabLayout);
        recordTextView.setNextFocusDownId(R.id.top_tabLayout);
        parentCheckLayout.setNextFocusDownId(R.id.top_tabLayout);
        initListeners();
        activity.getLifecycle().addObserver(this);
        activityRef = new WeakReference<>(activity);
        // Sets the clock at once, since the first TIME_TICK can be up to a minute away.
        updateTime();
        // Must come after activityRef is assigned above, because registerTimeTickReceiver reads
        // the activity from it.
        registerTimeTickReceiver();
        applyFocusStyles();
    }

    /**
     * Returns false until init has found the views. After that it is true when any entry, or a
     * child of the parent-check layout, holds focus.
     */
    public boolean hasChildFocus() {
        if (parentCheckLayout == null || recordTextView == null || searchTextView == null) {
            return false;
        }

        return parentCheckLayout.hasFocus() || recordTextView.hasFocus() || searchTextView.hasFocus();
    }

    /**
     * This and the remaining lifecycle callbacks other than onDestroy only delegate to the
     * interface defaults, which do nothing.
     */
    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
