/*
 * Singleton that stops playback after a chosen number of episodes. startEpisodes resets the state
 * and turns on count mode. Each onVideoComplete or resumeTick then schedules a 500 ms main-thread
 * tick that uses up one episode. When the count reaches zero, the finished flag is set and
 * tryInterrupt sends code 4 to every live, weakly held target. After each change, any entries in
 * the listeners map get a mode, value and text, and reset clears both timers and all counters
 * before new work starts.
 */
package dalrolia;

import com.ralbetec.android.business1.playmodepolicy.interfaces.IBrareRexInterruptInterface;

import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.log2.Logger;
import video.player.PlayTask;

/**
 * 定时停止播放逻辑
 */
public class TimingStopDalroLia implements PlayTask {

    /**
     * Pads 0..9 with a leading zero, so 7 gives "07". Negative values and values of 10 or more
     * come back unpadded; for example, -3 gives "-3".
     */
    public static String twoDigits(int time) {
        if (time >= 0 && time < 10)
            return "0" + time;
        return "" + time;
    }

    /**
     * The instance is created when this nested class is first initialized, which happens on the
     * first getInstance call.
     */
    private static class SingletonHolder {
        private static TimingStopDalroLia INSTANCE = new TimingStopDalroLia();
    }

    private TimingStopDalroLia() {
    }

    public static TimingStopDalroLia getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Targets are held by weak reference, so a target can be garbage-collected without calling
     * unregister. Cleared entries are pruned by containsTarget and removeTarget.
     */
    private List<WeakReference<IBrareRexInterruptInterface>> interruptTargets = new ArrayList<>(5);

    private int mode = 0;
    private Disposable tickTimer;
    private long startTime;

    //定时任务是否启用
    private boolean enabled = false;
    //定时任务是否结束
    private boolean finished = false;


    @Override
    public void setPriority(int level) {

    }

    @Override
    public int getPriority() {
        // Returns the largest int value as this task's priority.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isFinished() {
        // Always returns false whatever the state; the real exhaustion flag is read through
        // isFinished2.
        return false;
    }

    public boolean isFinished2() {
        return finished;
    }

    private boolean shouldInterrupt() {
        // An interrupt is warranted only while a countdown is enabled and has run out.
        return enabled && finished;
    }

    @Override
    public void execute() {

    }

    @Override
    public void interrupt() {
        if (interruptTargets == null) {
            return;
        }
        for (WeakReference<IBrareRexInterruptInterface> targetRef : interruptTargets) {
            if (targetRef != null && targetRef.get() != null) {
                // Code 4 is sent to each live target. Collected referents are skipped here and are
                // only pruned by containsTarget or removeTarget.
                targetRef.get().policyInterrupt(4);
            }
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**************************************按照集数实现*************************************/
    private int totalCount;                                   //总共点播集数
    private int remainingCount;                             //剩余集数
    private int playedCount;//已播放集数

    /**
     * A non-positive count is rejected and the current state is left as it was. Otherwise reset
     * first cancels the timers and clears all counters, so a new count replaces the old one rather
     * than adding to it. For example, startEpisodes(3) leaves remainingCount at 3, with enabled
     * and countMode both true.
     */
    public void startEpisodes(int count) {
        if (count <= 0) {
            Logger.logDebug(TAG, "按照集数定时停止播放，集数设置必须大于0");
            return;
        }

        reset();

        totalCount = count;
        remainingCount = count;

        enabled = true;
        countMode = true;

        notifyListeners();
    }

    private boolean countMode = false;
    private boolean timeMode = false;

    private int remainingSeconds;//剩余秒数
    private void scheduleTick() {
        cancelTick();

        // This is a single delayed emission, not a repeating timer. cancelTick first disposes any
        // pending tick, so rapid calls collapse into one tick that uses up one episode.
        tickTimer = Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }

    private void onTick(Long tick) throws Exception {
        if (enabled) {
            // Trace for startEpisodes(2): the first tick leaves 1, and the second leaves 0, sets
            // finished and interrupts the targets. A further tick takes the count to -1 and
            // interrupts again, because enabled and finished both stay true.
            remainingCount--;
            if (remainingCount <= 0) {
                finished = true;
                tryInterrupt();
            }

            if (remainingCount <= 0) {
                // Once the count is used up, the total is cleared as well, while enabled and
                // countMode stay set until reset.
                totalCount = 0;
            }

            notifyListeners();

            Logger.logDebug(TAG, "消耗集数，剩余：" + remainingCount);
        }
    }

    private void notifyListeners() {
        if (listeners == null || listeners.isEmpty()) {
            //无监听
            return;
        }
        String text = "";
        int value = 0;
        int mode = 0;
        // When the countdown is disabled, listeners get mode 0, value 0 and empty text, which is
        // how resetAndNotify reports a cleared timer.
        if (enabled) {
            if (countMode) {
                mode = 1;
                value = remainingCount;
                text = String.format("剩%d集", remainingCount);
            } else if (timeMode) {
                mode = 2;
                value = remainingSeconds;
                text = formatTime(remainingSeconds);
            }
        }
        for (String key : listeners.keySet()) {
            final WeakReference<ProgressListener> weakReference = listeners.get(key);
            if (weakReference != null && weakReference.get() != null) {
                weakReference.get().onProgress(mode, value, text);
            }
        }
    }

    /**
     * Hours are shown only when nonzero. For example, 3725 s gives "01:02:05" and 125 s gives
     * "02:05". Minutes are taken within the hour, so they stay in the range 0..59.
     */
    private String formatTime(int time) {//传入的时间为s 秒
        int hour = time / 3600;
        int minute = (time % 3600) / 60;
        int second = time % 60;
        StringBuilder timeSb = new StringBuilder();
        if (hour > 0) {
            timeSb.append(twoDigits(hour));//小时补齐两位数
            timeSb.append(":");
        }

        timeSb.append(twoDigits(minute));
        timeSb.append(":");
        timeSb.append(twoDigits(second));
        return timeSb.toString();

    }

    /**
     * Clears the counters and timers without notifying listeners, then stamps the current
     * wall-clock time.
     */
    public void restart(){
        reset();
        setStartTime(System.currentTimeMillis());
    }

    /**
     * Returns whether the interrupt was sent, which tells a used-up countdown apart from a running
     * or disabled one.
     */
    public boolean tryInterrupt() {
        if(shouldInterrupt()) {
            interrupt();

            return true;
        }

        return false;
    }

    /**
     * Null targets are ignored, and a target that is equal to one already held is not added a
     * second time.
     */
    public void addTarget(IBrareRexInterruptInterface target) {
        if (interruptTargets == null || null == target) {
            return;
        }

        if (!containsTarget(target)) {
            interruptTargets.add(new WeakReference<>(target));
        }
    }

    private boolean containsTarget(IBrareRexInterruptInterface target) {
        if (interruptTargets == null) {
            return false;
        }

        Iterator<WeakReference<IBrareRexInterruptInterface>> iterator = interruptTargets.iterator();
        while (iterator.hasNext()) {
            WeakReference<IBrareRexInterruptInterface> oldRef = iterator.next();
            // Removing through the iterator lets pruning happen during the scan without a
            // ConcurrentModificationException.
            if (null == oldRef || oldRef.get() == null) {
                iterator.remove();
                continue;
            }

            if (oldRef.get().equals(target)) {
                return true;
            }
        }

        return false;
    }

    public void unregister(IBrareRexInterruptInterface target) {
        if (interruptTargets == null) {
            return;
        }

        removeTarget(target);
    }

    private void removeTarget(IBrareRexInterruptInterface target) {
        if (interruptTargets == null) {
            return;
        }

        Iterator<WeakReference<IBrareRexInterruptInterface>> iterator = interruptTargets.iterator();
        while (iterator.hasNext()) {
            WeakReference<IBrareRexInterruptInterface> ref = iterator.next();
            // Besides the matching target, every null or cleared reference is dropped in the same
            // pass.
            if (ref == null || ref.get() == null || ref.get().equals(target)) {
                iterator.remove();
            }
        }
    }

    private void cancelTick() {
        if (tickTimer != null && !tickTimer.isDisposed()) {
            tickTimer.dispose();
        }
    }

    /**
     * Only the countdown state and the two timers are cleared. interruptTargets and startTime are
     * left untouched, and listeners are not notified here.
     */
    private void reset() {
        cancelCountdown();
        cancelTick();

        enabled = false;
        finished = false;

        countMode = false;
        totalCount = 0;
        remainingCount = 0;

        timeMode = false;
        playedCount = 0;


        remainingSeconds = 0;
    }

    private void cancelCountdown() {
        if (countdownTimer != null && !countdownTimer.isDisposed()) {
            countdownTimer.dispose();
        }
    }

    public void resetAndNotify() {
        reset();
        notifyListeners();
    }

    /**
     * Does nothing outside count mode. Otherwise it arms a tick that uses up one more episode when
     * it fires.
     */
    public void resumeTick() {
        if (!countMode) {
            return;
        }

        scheduleTick();
    }

    /**
     * A video played to its end uses up one episode in count mode. The switch to the next video
     * that the completion starts shares the same pending tick, so one completion consumes one.
     */
    public void onVideoComplete() {
        if (!countMode) {
            return;
        }
        // remainingCount itself drops only when the scheduled tick fires 500 ms later.
        playedCount++;
        scheduleTick();
    }

    /**
     * Sends the interrupt again on every call while the countdown is used up, then reports
     * enabled, which stays true after the count runs out until reset.
     */
    public boolean checkEnabled() {
        if (shouldInterrupt()) {
            interrupt();
        }

        return enabled;
    }

    private static final String TAG = "TimingStopDalroLia";
    private Map<String, WeakReference<ProgressListener>> listeners;
    private Disposable countdownTimer;

    /**
     * mode is 1 for episodes, 2 for time and 0 when disabled; the int holds the remaining episodes
     * or seconds to match.
     */
    public interface ProgressListener {
        void onProgress(int mode, int remainingCountOrSeconds, String remainingTimeText);
    }
}
