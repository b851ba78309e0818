/*
 * Schedules play tasks using each task's priority as a millisecond budget, counted down by a
 * one-second timer. start picks the task with the smallest priority and starts the timer, and a
 * negative priority wins outright. When the budget runs out, every task's priority is set to the
 * elapsed time and the interrupt handler receives the chosen task. isRunning goes through start,
 * so calling it can begin a countdown, and stop cancels the countdown. The task given to addTask
 * is kept apart from the list and is interrupted only through clear.
 */
package com.ralbetec.android.video.control;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import app.log2.Logger;
import io.reactivex.android.schedulers.AndroidSchedulers;
import video.player.InterruptHandler;
import video.player.PlayTask;
import video.player.PlayTaskScheduler;

public class PlayTimeController implements PlayTaskScheduler {
    private static final String TAG = "b";
    private final List<PlayTask> tasks = new ArrayList<>();
    private int elapsedTime;
    /**
     * Both counters are in milliseconds. remainTime starts from the chosen task's priority.
     */
    private int remainTime;
    private PlayTask interruptTask;
    private PlayTask nextTask;
    private InterruptHandler interruptListener;
    private Disposable timerSubscription;

    /**
     * 找到下一个执行的task
     */
    private void findNextTask() {
        // -1 means nothing has been chosen yet. With priorities 3000, 1000, 5000 the task at 1000
        // wins and remainTime becomes 1000. A later negative priority wins at once and ends the
        // scan. A first task at exactly -1 looks unchosen and is replaced by the next task.
        int priority = -1;
        PlayTask newTask = null;
        for (PlayTask task : tasks) {
            if (priority == -1) {
                priority = task.getPriority();
                newTask = task;
            } else {
                int temp = task.getPriority();
                if (temp < 0) {
                    priority = temp;
                    newTask = task;
                    break;
                } else if (temp < priority) {
                    priority = temp;
                    newTask = task;
                }
            }
        }
        // On an empty list nextTask becomes null and remainTime becomes -1.
        remainTime = priority;
        nextTask = newTask;
    }

    @Override
    public boolean isRunning() {
        PlayTask task = start();
        // Having no task counts as running. A task with priority zero or below is not executed and
        // yields false.
        boolean running = task == null || task.getPriority() > 0;
        if (running && task != null) {
            task.execute();
        }
        return running;
    }

    @Override
    public void stop() {
        // Only finished tasks take the elapsed time as their new priority before the counters
        // reset. The timer is disposed even when no task was chosen.
        if (nextTask != null) {
            for (PlayTask task : tasks) {
                if (task.isFinished()) {
                    task.setPriority(elapsedTime);
                }
            }
            nextTask = null;
            elapsedTime = remainTime = 0;
        }
        if (timerSubscription != null) {
            timerSubscription.dispose();
        }
    }

    @Override
    public void clear() {
        // Interrupts when the list is empty or a countdown still has time left. Nothing happens if
        // addTask was never called.
        if (interruptTask != null && (tasks.isEmpty() || remainTime > 0)) {
            interruptTask.interrupt();
        }
    }

    @Override
    public PlayTask start() {

        // Calls made during a countdown return the same task without starting a second timer.
        if (nextTask != null && remainTime > 0) {
            return nextTask;
        }
        findNextTask();
        if (nextTask == null) {
            return null;
        }
        // Ticks every 1000 ms on an io scheduler and delivers on the main thread, where the
        // counters change.
        Observable.interval(1000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Disposes any earlier timer so that only one subscription counts down at
                        // a time.
                        if (timerSubscription != null && !timerSubscription.isDisposed()) {
                            timerSubscription.dispose();
                        }
                        timerSubscription = d;
                    }

                    @Override
                    public void onNext(Long l) {
                        elapsedTime += 1000;
                        remainTime -= 1000;
                        Logger.logInfo(getTag(), "remainTime: ", remainTime);
                        // With remainTime 3000 the third tick reaches 0, and every task then gets
                        // priority 3000 for the next selection. setInterruptHandler must have been
                        // called before this point.
                        if (remainTime <= 0) {
                            for (PlayTask task : tasks) {
                                task.setPriority(elapsedTime);
                            }
                            if (timerSubscription != null) {
                                timerSubscription.dispose();
                            }
                            elapsedTime = 0;
                            // nextTask stays set with remainTime at or below zero, so the next
                            // start call selects a task afresh.
                            interruptListener.interrupt(nextTask);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        return nextTask;
    }

    static String getTag() {
        return TAG;
    }

    @Override
    public void addTasks(PlayTask... playTasks) {
        if (playTasks != null) {
            Collections.addAll(tasks, playTasks);
        }
    }

    @Override
    public void addTask(PlayTask playTask) {
        // This replaces the stored task rather than adding to the list. It is the task that clear
        // interrupts.
        interruptTask = playTask;
    }

    @Override
    public void setInterruptHandler(InterruptHandler handler) {
        interruptListener = handler;
    }
}
