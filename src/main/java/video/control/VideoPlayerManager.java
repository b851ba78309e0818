/*
 * Playback facade built through create. create wires a core registry, a play-logic timer with an
 * interrupt handler, a call-state listener and a network monitor, then hands these helpers to the
 * given core and registers it. Nearly every playback method asks the registry for its current core
 * and forwards the call, doing nothing or returning a fixed default when none is registered.
 * Network changes clear the logic timer and are then passed to the listener set through
 * setOnConnectStateChangedListener. Logic interrupts reach whichever core is current at that
 * moment, and release shuts the components down.
 */
package video.control;

import android.content.Context;
import android.view.View;

import com.ralbetec.android.video.control.CallStateListener;
import com.ralbetec.android.video.control.NetControlImpl;
import com.ralbetec.android.video.control.PlayControlRegistry;
import com.ralbetec.android.video.control.PlayTimeController;
import com.ralbetec.android.video.interfaces.IVideoCoreControl;

import app.log2.Logger;
import video.player.ConnectablePlayControl;
import okhttp3.Call;
import video.player.ConnectStateListener;
import video.player.FrameCallback;
import video.player.InterruptHandler;
import video.player.PlayTaskScheduler;
import video.player.PlayerLifecycle;
import video.player.PlayModeController;
import video.player.PlayTask;
import video.player.PlayerEventListener;
import video.player.PlayerBootstrap;
import video.player.VideoCoreManager;

public class VideoPlayerManager implements ConnectablePlayControl {
    private static final String TAG = "a";
    private final Context context;
    /**
     * Outside listener, called after logicControl is cleared on each network change; when it is
     * null, only the clear happens.
     */
    private ConnectStateListener connectStateListener;
    /**
     * Holds the registered cores, and its current core receives the forwarded calls. Most methods
     * use it without a null check and rely on create having run initPlayerComponents.
     */
    private VideoCoreManager playerHolder;
    /**
     * Collects PlayTasks through addPlayListener; it is cleared on network changes and stopped by
     * release.
     */
    private PlayTaskScheduler logicControl;
    private PlayerLifecycle netControl;
    private PlayerBootstrap telephoneControl;
    private PlayerEventListener playerConfig;

    private VideoPlayerManager(Context context, PlayerEventListener config) {
        this.context = context;
        this.playerConfig = config;
    }

    /**
     * 初始化播放器、控制器
     */
    public static VideoPlayerManager create(Context context, IVideoCoreControl videoCoreControl, PlayModeController playModeController, PlayerEventListener config) {
        VideoPlayerManager videoPlayerManager = new VideoPlayerManager(context, config);
        videoPlayerManager.initPlayerComponents(videoCoreControl, playModeController);
        return videoPlayerManager;
    }

    /**
     * 初始化具体video播放器控制
     */
    private void initControls(IVideoCoreControl videoCoreControl, PlayModeController playModeController) {
        // The core is initialized before the helpers are attached and is then registered under
        // type 1, the value isVideoPlayerType tests. This needs initPlayerComponents to have built
        // playerHolder and the helpers first.
        videoCoreControl.init(playModeController, playerConfig);
        videoCoreControl.setLogicControl(logicControl);
        videoCoreControl.setNetControl(netControl);
        videoCoreControl.setTelephoneControl(telephoneControl);
        playerHolder.setCoreControl(1, videoCoreControl);
    }

    /**
     * 切换到视频模式
     */
    public void change2VideoMode() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.change2VideoMode();
    }

    @Override
    public void getFrameAtTime(String url, long timeUs, FrameCallback frameCallback) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.getFrameAtTime(url, timeUs, frameCallback);
    }

    /**
     * When the requested type differs from the current one, the current core gets onChangePlayer
     * before the registry is asked, even if the type then turns out unsupported and false is
     * returned. The core is then read again, so the result reflects whatever core the registry
     * reports afterwards. For the same type, only the current core is checked; the result is true
     * only for an existing, initialized core.
     */
    public boolean switchPlayer(int type) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (playerHolder.getCoreType() != type) {
            if (videoCoreControl != null) {
                videoCoreControl.onChangePlayer();
            }
            if (!playerHolder.isCoreSupported(type))
                return false;
            videoCoreControl = playerHolder.getCoreControl();
        }
        return videoCoreControl != null && videoCoreControl
                .isInitialized();
    }

    @Override
    public void initPlayer(View videoView) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.initPlayer(videoView);
    }

    public boolean isAudioMode() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return false;
        }
        return videoCoreControl.isAudioMode();
    }

    public boolean isVideoMode() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return false;
        }
        return videoCoreControl.isVideoMode();
    }

    /**
     * 初始化相关组件
     */
    public void initPlayerComponents(IVideoCoreControl videoCoreControl, PlayModeController playModeController) {
        //初始化播放器
        playerHolder = new PlayControlRegistry();
        //初始化播放逻辑定时器
        logicControl = new PlayTimeController();
        //设置播放逻辑的中断处理者
        logicControl.setInterruptHandler(new InterruptListener());
        //初始化来电监听
        telephoneControl = new CallStateListener();
        // Both monitors get the same context and playerConfig as the core, and they must exist
        // before initControls at the end of this method passes them to the core.
        telephoneControl.attachListener(context, playerConfig);
        //初始化网络监听
        netControl = new NetControlImpl();
        netControl.initialize(context, playerConfig);
        netControl.setOnConnectStateChangedListener(new NetConnectStateListener());
        //初始化具体的播放器控制
        initControls(videoCoreControl, playModeController);
    }

    /**
     * Shuts down the registry's player, the network monitor and the call listener, then stops the
     * logic timer. releaseLogicControl can also be called alone to stop only the timer.
     */
    public void release() {
        if (playerHolder != null) {
            playerHolder.releasePlayer();
        }
        if (netControl != null) {
            netControl.release();
        }
        if (telephoneControl != null) {
            telephoneControl.attach(context);
        }
        releaseLogicControl();
    }

    /**
     * 释放播放逻辑控制器
     */
    public void releaseLogicControl() {
        if (logicControl == null)
            return;
        logicControl.stop();
    }

    @Override
    public void playLocalPlayer(String url, boolean startAuto) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.playLocalPlayer(url, startAuto);
    }

    @Override
    public void playPause() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.playPause();
    }

    public void playPrepare(String url, int startPos) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.playPrepare(url, startPos);
    }

    @Override
    public void playStart() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.playStart();
    }

    @Override
    public void playStop() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.playStop();
    }

    @Override
    public void resetPlayState() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.resetPlayState();
    }

    @Override
    public void seekTo(long position) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.seekTo(position);
    }

    @Override
    public void setBackPlayStartEnable(boolean fromUser) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.setBackPlayStartEnable(fromUser);
    }

    @Override
    public void setPlaybackSpeed(float speed) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.setPlaybackSpeed(speed);
    }

    @Override
    public void startPreLoadFrame(boolean startLoadFrame) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.startPreLoadFrame(startLoadFrame);
    }

    @Override
    public void initPlayer(View view, Call.Factory okHttpClient) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        // Overload that also passes an OkHttp Call.Factory through to the core.
        videoCoreControl.initPlayer(view, okHttpClient);
    }

    @Override
    public void playPrepare(String url, int startPos, boolean isFromLandingPage) {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.playPrepare(url, startPos, isFromLandingPage);
    }

    /**
     * 增加播放逻辑监听器
     */
    public void addPlayListener(PlayTask... playTasks) {
        // create always sets logicControl, so addPlayListener, isLogicReady and startLogic use it
        // without a check.
        logicControl.addTasks(playTasks);
    }

    public void removePlayListener(PlayTask playTask) {
        logicControl.addTask(playTask);
    }

    /**
     * With no core registered, the getters fall back to fixed values: 0 for position and duration,
     * 1 for playback state, true for isIdle and false for the other flags.
     */
    @Override
    public long getCurrentPosition() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return 0;
        }
        return videoCoreControl.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return 0;
        }
        return videoCoreControl.getDuration();
    }

    @Override
    public int getPlaybackState() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return 1;
        }
        return videoCoreControl.getPlaybackState();
    }

    /**
     * 判断播放逻辑是否准备好
     */
    public boolean isLogicReady() {
        return logicControl.isRunning();
    }

    @Override
    public boolean isBuffer() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return false;
        }
        return videoCoreControl.isBuffer();
    }

    @Override
    public boolean isIdle() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return true;
        }
        return videoCoreControl.isIdle();
    }

    @Override
    public boolean isInitialized() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return false;
        }
        return videoCoreControl.isInitialized();
    }

    @Override
    public boolean isPause() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return false;
        }
        return videoCoreControl.isPause();
    }

    @Override
    public boolean isPlaying() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return false;
        }
        return videoCoreControl.isPlaying();
    }

    /**
     * Reads the registry's type directly. isVideoPlayerType and isAudioPlayerType compare it with
     * 1 and 2, and initControls registers the first core under 1.
     */
    public int getPlayerType() {
        return playerHolder.getCoreType();
    }

    public boolean isVideoPlayerType() {
        return getPlayerType() == 1;
    }

    public boolean isAudioPlayerType() {
        return getPlayerType() == 2;
    }

    /**
     * Starts the logic timer and returns the PlayTask that start gives back; isLogicReady reports
     * whether the timer is running.
     */
    public PlayTask startLogic() {
        return logicControl.start();
    }

    @Override
    public void releasePlayer() {
        IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
        if (videoCoreControl == null) {
            return;
        }
        videoCoreControl.releasePlayer();
    }

    /**
     * Whether the registry holds a core, so that calls are forwarded rather than dropped.
     */
    public boolean isCoreAvailable() {
        return playerHolder != null && playerHolder.getCoreControl() != null;
    }

    /**
     * Whether a source has been prepared on the current core: it is initialized and has left idle.
     */
    public boolean isPrepared() {
        // isInitialized and isIdle each fetch the core again. For example, an initialized core
        // that is still idle gives false, and having no core gives false before either is asked.
        return isCoreAvailable() && isInitialized() && !isIdle();
    }

    @Override
    public void setOnConnectStateChangedListener(ConnectStateListener listener) {
        this.connectStateListener = listener;
    }

    /**
     * logicControl.clear() runs first, so the outside listener hears of the change only after the
     * clear.
     */
    private class NetConnectStateListener implements ConnectStateListener {
        @Override
        public void onConnectStateChanged() {
            Logger.logTrace(TAG, "onConnectStateChanged");
            logicControl.clear();
            if (connectStateListener != null) {
                connectStateListener.onConnectStateChanged();
            }
        }
    }

    /**
     * Looks up the core when the interrupt happens rather than keeping the one from setup, so the
     * interrupt goes to whichever core the registry then reports; with no core it is dropped.
     */
    private class InterruptListener implements InterruptHandler {

        @Override
        public void interrupt(PlayTask task) {
            IVideoCoreControl videoCoreControl = playerHolder.getCoreControl();
            if (videoCoreControl == null) {
                return;
            }
            videoCoreControl.interrupt(task);
        }
    }
}
