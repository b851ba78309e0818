/*
 * Routes every player call to the core registered for the current type, so a screen can switch
 * cores without changing its calls. initControl registers cores and gives each the manager's
 * single NetControlImpl and PlayLogic. PlayLogic's flag is set by start and cleared by
 * releaseLogic, and the connection callback reads it to decide whether to run the interrupt
 * policies. When no core is registered for the type, getters return neutral values: 1 for state, 0
 * for position and duration, false for flags.
 */
package com.ralbetec.jalnoren.android.videocore;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.ralbetec.jalnoren.android.videocore.control.NetControlImpl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IConnectStateListener;
import com.ralbetec.jalnoren.android.videocore.interfaces.IInterruptPolicy;
import com.ralbetec.jalnoren.android.videocore.interfaces.ILogicControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoCoreControl;
import com.ralbetec.jalnoren.android.videocore.interfaces.IVideoPlayCallback;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The older play screens' player: one core per player type (1 ExoPlayer, 3 and 4 SDK players),
 * the current one taking every call. When the connection changes during play, the network
 * interrupt policies run, then the screen's listener is told.
 */
public class VideoPlayerManager {

    private static final String TAG = "VideoPlayerManager";
    private final Context context;
    /**
     * Keyed by player type; a second initControl for the same type replaces the earlier core.
     */
    private final SparseArray<IVideoCoreControl> cores = new SparseArray<>();
    /**
     * Run in the order they were added, each on the current core, when the connection changes
     * while the logic is running.
     */
    private final List<IInterruptPolicy> networkPolicies = new ArrayList<>();
    private final NetControlImpl netControl = new NetControlImpl();
    private final PlayLogic logic = new PlayLogic();
    private IConnectStateListener connectStateListener;
    /**
     * Starts at 1, so the core registered as type 1 serves calls until changePlayer picks another.
     */
    private int playerType = 1;

    public VideoPlayerManager(Context context, IVideoPlayCallback callback) {
        this.context = context;
        // The play callback goes to the speed monitor set up here, before any core exists;
        // releaseNetSpeedMonitor undoes it.
        netControl.initNetSpeedMonitor(context, callback);
        netControl.setOnConnectStateChangedListener(new IConnectStateListener() {
            @Override
            public void onConnectStateChanged() {
                IVideoCoreControl core = current();
                // Policies apply only with a current core and running logic, while the screen's
                // listener is told on every change, after the policies.
                if (core != null && logic.running) {
                    for (IInterruptPolicy policy : networkPolicies) {
                        core.interrupt(policy);
                    }
                }
                if (connectStateListener != null) {
                    connectStateListener.onConnectStateChanged();
                }
            }
        });
    }

    /** Registers the core of a player type; it shares this manager's net and logic controls. */
    public void initControl(int type, IVideoCoreControl core) {
        core.setNetControl(netControl);
        core.setLogicControl(logic);
        // The controls are wired before put, so a core is never reachable here without them.
        cores.put(type, core);
    }

    public IVideoCoreControl getVideoCoreControl(int type) {
        return cores.get(type);
    }

    /** Makes another player type current; the one playing before is told it is left. */
    public void changePlayer(int type) {
        // The same type does nothing. Otherwise the old core, if any, hears onChangePlayer before
        // the switch, and the new type is taken even with no core registered for it, in which case
        // later calls are dropped.
        if (type != playerType) {
            IVideoCoreControl core = current();
            if (core != null) {
                core.onChangePlayer();
            }
            playerType = type;
        }
    }

    public boolean isNativeVideo() {
        return playerType == 1;
    }

    public boolean isMangoVideo() {
        return playerType == 3;
    }

    public boolean isIjkVideo() {
        return playerType == 4;
    }

    public void addNetworkInterruptPolicy(IInterruptPolicy policy) {
        networkPolicies.add(policy);
    }

    /** Whether play can go on: a core is held and the device is connected. */
    public boolean canPlay() {
        // Only the current core counts; for example a registered type 3 core does not help while
        // type 1 is current and unregistered.
        return current() != null && NetworkUtils.isConnected(context);
    }

    public void setOnConnectStateChangedListener(IConnectStateListener listener) {
        connectStateListener = listener;
    }

    public void initPlayer(View view) {
        IVideoCoreControl core = current();
        if (core != null) {
            core.initPlayer(view);
        }
    }

    public void initCertificatePlayer(View view) {
        IVideoCoreControl core = current();
        if (core != null) {
            core.initCertificatePlayer(view);
        }
    }

    public boolean isInitialized() {
        IVideoCoreControl core = current();
        return core != null && core.isInitialized();
    }

    public int getPlaybackState() {
        IVideoCoreControl core = current();
        return core == null ? 1 : core.getPlaybackState();
    }

    public boolean isPlaying() {
        IVideoCoreControl core = current();
        return core != null && core.isPlaying();
    }

    public long getCurrentPosition() {
        IVideoCoreControl core = current();
        return core == null ? 0 : core.getCurrentPosition();
    }

    public long getDuration() {
        IVideoCoreControl core = current();
        return core == null ? 0 : core.getDuration();
    }

    public void seekTo(long position) {
        IVideoCoreControl core = current();
        if (core != null) {
            core.seekTo(position);
        }
    }

    public void playPrepare(String url, int callBackIndex) {
        IVideoCoreControl core = current();
        if (core != null) {
            core.playPrepare(url, callBackIndex);
        }
    }

    public void playPrepareSDK(String sdkParam, String valueKey) {
        IVideoCoreControl core = current();
        if (core != null) {
            core.playPrepareSDK(sdkParam, valueKey);
        }
    }

    public void playStart() {
        IVideoCoreControl core = current();
        if (core != null) {
            core.playStart();
        }
    }

    public void playPause() {
        IVideoCoreControl core = current();
        if (core != null) {
            core.playPause();
        }
    }

    public void playStop() {
        IVideoCoreControl core = current();
        if (core != null) {
            core.playStop();
        }
    }

    public boolean isAudioMode() {
        IVideoCoreControl core = current();
        return core != null && core.isAudioMode();
    }

    public void change2VideoMode() {
        IVideoCoreControl core = current();
        if (core != null) {
            core.change2VideoMode();
        }
    }

    public void setPlayLayout(ViewGroup playLayout) {
        IVideoCoreControl core = current();
        if (core != null) {
            core.setPlayLayout(playLayout);
        }
    }

    public void releaseNetSpeedMonitor() {
        netControl.releaseNetSpeedMonitor();
    }

    /** Releases the players of every core. */
    public void releasePlayer() {
        // Walks by index over every registered core, not only the current one; the cores stay in
        // the map afterwards.
        for (int i = 0; i < cores.size(); i++) {
            cores.valueAt(i).onDestroy();
        }
    }

    private IVideoCoreControl current() {
        // Null when no core is registered for playerType, and every caller checks for that.
        return cores.get(playerType);
    }

    /** Whether the stream is playing, so a connection change interrupts it. */
    private static class PlayLogic implements ILogicControl {
        /**
         * Starts false, so connection changes before start run no policies.
         */
        private boolean running;

        @Override
        public void start() {
            running = true;
            VideoLog.log(TAG, "play logic start");
        }

        @Override
        public void releaseLogic() {
            running = false;
        }
    }
}
