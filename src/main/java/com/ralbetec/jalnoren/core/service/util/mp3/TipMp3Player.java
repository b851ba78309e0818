/*
 * Plays one MP3 at a time through a single shared MediaPlayer, from assets, a network URL or a
 * local file, while holding transient audio focus. Each public entry point packs its arguments and
 * a join point into a closure and hands it to IPCIntercept's around advice; when that proceeds,
 * the closure calls a package-level method here. Remote and asset calls end up in playIml with a
 * play type, and its closure reaches playInternal, which picks a Source, checks the voice setting
 * and focus, then prepares asynchronously. Completion, error, focus loss and destroy all lead to
 * stopPlayback, which releases the player.
 */
package com.ralbetec.jalnoren.core.service.util.mp3;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.ralbetec.android.base.ModuleManager;
import com.ralbetec.android.business1.compoent.classbase.R;
import com.ralbetec.android.modulebase.library.helper.SettingHelper;
import com.ralbetec.android.util.NetworkUtils;
import com.ralbetec.jalnoren.ipc.intercept.IPCIntercept;

import app.annotation.ServiceInstance;
import app.device.ToastHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.Conversions;
import org.aspectj.runtime.reflect.Factory;

/**
 * description ：MP3 播放工具类
 * <br>
 */
public class TipMp3Player {

    /**
     * 多媒体播放器对象，不支持多路播放
     */
    static MediaPlayer mediaPlayer;
    /**
     * Fetched on the first focus request and kept, so focus can be abandoned later on the same
     * manager.
     */
    private static AudioManager audioManager;
    /**
     * Callback of the playback in progress; the focus listener reads it to report onFailed, and
     * stopPlayback clears it when it releases a player.
     */
    private static ICallback callback;

    /**
     * Static join point descriptions, one per intercepted public method, built by initJoinPoints
     * and passed to Factory.makeJP on every call.
     */
    private static JoinPoint.StaticPart playRemoteCallbackPart;
    private static JoinPoint.StaticPart playImlPart;
    private static JoinPoint.StaticPart playAssetPart;
    private static JoinPoint.StaticPart playRemotePart;
    private static JoinPoint.StaticPart destroyPart;

    static {
        // Runs at class load so each static part is set before any public method builds a join
        // point from it.
        initJoinPoints();
    }


    /**
     * Where the player reads audio from; playInternal calls hasError before any player work and
     * setSource only after reset.
     */
    private interface Source {
        void setSource(MediaPlayer mediaPlayer);

        boolean hasError();

    }

    /**
     * Streams a network URL; the header map is handed to MediaPlayer together with the app context
     * and the parsed URI.
     */
    static class NetworkSource extends BaseSource {
        @Override
        public void setSource(MediaPlayer mediaPlayer) {
            Map<String, String> headers = new HashMap<>();
            headers.put("Content-Type", "audio/mpeg");
            headers.put("Accept-Ranges", "bytes");
            headers.put("Status", "206");
            headers.put("Cache-control", "no-cache");

            Uri uri = Uri.parse(url);
            try {
                TipMp3Player.mediaPlayer.setDataSource(ModuleManager.getAppContext(), uri, headers);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        /**
         * With no connection, shows a long toast and fails the request before the player is
         * touched.
         */
        @Override
        public boolean hasError() {
            // 判断网络状态
            if (!NetworkUtils.isConnected(ModuleManager.getAppContext())) {
                ToastHelper.showLongToastRes(ModuleManager.getAppContext(), R.string.common_no_net);
                return true;
            }
            return false;
        }

        public NetworkSource(String url) {
            super(url);
        }
    }

    /**
     * Plays a path in local storage; a failing setDataSource is only printed, not reported to the
     * caller.
     */
    static class FileSource extends BaseSource {
        @Override
        public void setSource(MediaPlayer mediaPlayer) {
            try {
                TipMp3Player.mediaPlayer.setDataSource(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public FileSource(String url) {
            super(url);
        }

        @Override
        public boolean hasError() {
            return false;
        }
    }

    /**
     * Reads an entry from the app's assets by relative path, passing the descriptor's offset and
     * length so only that entry is played.
     */
    static class AssetSource extends BaseSource {
        @Override
        public void setSource(MediaPlayer mediaPlayer) {
            AssetManager assetManager = ModuleManager.getAppContext().getAssets();
            try {
                AssetFileDescriptor afd = assetManager.openFd(url);
                TipMp3Player.mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        public AssetSource(String url) {
            super(url);
        }

        @Override
        public boolean hasError() {
            return false;
        }
    }

    /**
     * Holds the location string given at construction; each subclass reads it as an asset path,
     * URL or file path.
     */
    abstract static class BaseSource implements Source {


        protected String url;

        public BaseSource(String url) {
            this.url = url;
        }
    }

    /**
     * MP3 播放回调
     */
    public interface ICallback {
        /**
         * 播放完成
         */
        void onCompleted();

        /**
         * 播放失败
         */
        void onFailed();

        /**
         * 开始播放，播放开始时回调
         */
        void onStarted();
    }

    /**
     * Created once in requestAudioFocus and kept, so abandonAudioFocus gives focus back with the
     * same listener that requested it.
     */
    private static AudioManager.OnAudioFocusChangeListener focusListener;

    /**
     * 停止播放
     * 同时处理了音频焦点
     */
    @ServiceInstance
    public static void destroy() {
        // Only builds the join point and a StopClosure; stopPlayback runs when IPCIntercept's
        // around advice proceeds with it.
        JoinPoint point = Factory.makeJP(destroyPart, null, null);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {point};
        intercept.around(new StopClosure(args).linkClosureAndJoinPoint(65536));
    }

    /**
     * Gives up focus first, then stops and releases the player; any exception inside is printed
     * and swallowed, so callers of stopPlayback see none.
     */
    static final void stopPlayback(JoinPoint point) {
        try {
            abandonAudioFocus();
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                // Nulling the field makes the next playInternal create a fresh player; the
                // callback is cleared only when a player existed.
                mediaPlayer = null;
                callback = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Does nothing until a focus request has created both the manager and the listener.
     */
    private static void abandonAudioFocus() {
        if (audioManager == null || focusListener == null) {
            return;
        }
        audioManager.abandonAudioFocus(focusListener);
    }

    /**
     * Gets the AudioManager and builds the listener lazily, then asks for transient focus on the
     * music stream and returns the result code that playInternal compares with
     * AUDIOFOCUS_REQUEST_FAILED.
     */
    private static int requestAudioFocus() {
        if (audioManager == null) {
            audioManager = (AudioManager) ModuleManager.getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    // Any loss, whether permanent, transient or duckable, ends playback: the
                    // current callback gets onFailed, then destroy releases the player.
                    if (focusChange == AudioManager.AUDIOFOCUS_LOSS ||
                            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK ||
                            focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
                        if (callback != null) {//如果播放失败，则回调监听
                            callback.onFailed();
                        }
                        destroy();
                    }
                }
            };
        }
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    /**
     * 播放远程 mp3
     *
     * @param mp3Url MP3 地址
     */
    @ServiceInstance
    public static void playRemoteMp3(String mp3Url, ICallback callback) {
        // The join point carries the URL and callback; when advice proceeds,
        // PlayRemoteCallbackClosure calls playForceAdvice, which plays as network type 1.
        JoinPoint point = Factory.makeJP(playRemoteCallbackPart, null, null, mp3Url, callback);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {mp3Url, callback, point};
        intercept.around(new PlayRemoteCallbackClosure(args).linkClosureAndJoinPoint(65536));
    }


    /**
     * 远程 mp3 播放
     *
     * @param mp3Url
     */
    @ServiceInstance
    public static void playRemoteMp3(String mp3Url) {
        // Example path: a remote URL goes through PlayRemoteClosure to playRemoteAdvice, back into
        // the two-argument overload with a null callback, then to playIml with type 1 and force
        // false, and finally to playInternal with a NetworkSource.
        JoinPoint point = Factory.makeJP(playRemotePart, null, null, mp3Url);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {mp3Url, point};
        intercept.around(new PlayRemoteClosure(args).linkClosureAndJoinPoint(65536));
    }

    // 生成各方法的切面连接点，供 IPCIntercept 拦截
    private static void initJoinPoints() {
        // Each static part describes one intercepted method's execution signature, by declaring
        // type, parameter types and names and return type, for advice to read from the join point.
        Factory factory = new Factory("TipMp3Player.java", TipMp3Player.class);
        playRemoteCallbackPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "playRemoteMp3", "com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player",
                "java.lang.String:com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player$ICallback",
                "remoteUrl:callback", "", "void"), 57);
        playImlPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "playIml", "com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player",
                "java.lang.String:com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player$ICallback:int:boolean",
                "mp3Url:callback:playType:isForce", "", "void"), 78);
        playAssetPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "playAssetMp3", "com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player",
                "java.lang.String", "assetUrl", "", "void"), 192);
        playRemotePart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "playRemoteMp3", "com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player",
                "java.lang.String", "remoteUrl", "", "void"), 197);
        destroyPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("9", "destroy", "com.ralbetec.jalnoren.core.service.util.mp3.TipMp3Player", "", "",
                "", "void"), 258);
    }


    /**
     * 播放 assets 下的 mp3
     *
     * @param mp3Url MP3 地址
     */
    public static void playUrl(String mp3Url, ICallback callback) {
        // Type 0 selects AssetSource, so this plays an asset path; force false means the voice
        // setting can block it.
        playIml(mp3Url, callback, 0, false);
    }

    /**
     * 实际播放
     *
     * @param mp3Url   MP3 地址，
     *                 远程 mp3 为 http 类型 URL，
     *                 assets 资源为相对路径 myfolder+ file.mp3
     *                 本地资源为 内部存储 + file.mp3.
     */
    @ServiceInstance
    public static void playIml(String mp3Url, ICallback callback, int playType, boolean force) {
        // Primitives are boxed with Conversions for both the join point arguments and the closure
        // state; PlayImplClosure reads the state back in this order: URL, callback, type, force,
        // join point.
        JoinPoint point = Factory.makeJP(playImlPart, null, null,
                new Object[]{mp3Url, callback, Conversions.intObject(playType), Conversions.booleanObject(force)});
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {mp3Url, callback, Conversions.intObject(playType), Conversions.booleanObject(force), point};
        intercept.around(new PlayImplClosure(args).linkClosureAndJoinPoint(65536));
    }

    /**
     * Checks run in order: source creation and its own error check, then the voice setting, then
     * the null URL; any failure calls onFailed and returns without touching the player.
     */
    static final void playInternal(String mp3Url, ICallback callback, int playType, boolean force, JoinPoint point) {
        Source source = createSource(playType, mp3Url);
        // An unknown play type gives a null source, so the expression short-circuits before
        // hasError is called.
        boolean failed = source == null || source.hasError();
        // force bypasses only the user's voice setting; a source error still fails. Example: type
        // 2, force true, voice off gives a FileSource whose hasError is false, so playback goes
        // on.
        if (!SettingHelper.getDefault().isCanVoice() && !force) {
            failed = true;
        }
        // The URL is checked only here, after createSource, so a Source is built even for a null
        // URL but then never used.
        if (mp3Url == null || failed) {
            if (callback != null) {
                callback.onFailed();
            }
            return;
        }
        try {
            //创建 MediaPlayer 播放器对象
            if (mediaPlayer == null) {
                // One player is reused across calls; a new request resets it, which cuts off any
                // clip still playing.
                mediaPlayer = new MediaPlayer();
            }
            //是否获取到了声音焦点
            int requestAudioFocus = requestAudioFocus();
            // When focus is refused, the stored callback and the player are left as they are and
            // only the new callback hears onFailed.
            if (requestAudioFocus == AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
                if (callback != null) {
                    callback.onFailed();
                }
                return;
            }
            // Stored only after focus is granted, so a later focus loss reports to this playback's
            // callback.
            TipMp3Player.callback = callback;
            // Returns the reused player to its idle state so a new data source can be set.
            mediaPlayer.reset();
            source.setSource(mediaPlayer);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            //异步准备，准备完成后回调。
            mediaPlayer.prepareAsync();
            // Listeners are built per call around this callback; PreparedListener starts the
            // player, and completion or error both release it through destroy.
            mediaPlayer.setOnPreparedListener(new PreparedListener(callback));
            mediaPlayer.setOnCompletionListener(new CompletionListener(callback));
            mediaPlayer.setOnErrorListener(new ErrorListener(callback));
        } catch (Exception e) {
            // Any exception while creating, resetting, configuring or preparing the player is
            // printed and reported to the callback as onFailed.
            e.printStackTrace();
            if (callback != null) {
                callback.onFailed();
            }
        }
    }

    /**
     * Maps play type to source: 0 asset, 1 network, 2 local file; any other value returns null,
     * which playInternal treats as failure.
     */
    private static Source createSource(int playType, String url) {
        Source source = null;
        switch (playType) {
            case 0:
                source = new AssetSource(url);
                break;
            case 1:
                source = new NetworkSource(url);
                break;
            case 2:
                source = new FileSource(url);
                break;
            default:
        }
        return source;
    }

    /**
     * Target of PlayAssetClosure: plays the path as an asset with no callback.
     */
    static final void playUrlAdvice(String mp3Url, JoinPoint point) {
        playUrl(mp3Url, null);
    }

    /**
     * Target of PlayRemoteCallbackClosure: plays the URL as network type 1 with force false, so
     * the voice setting still applies.
     */
    static final void playForceAdvice(String mp3Url, ICallback callback, JoinPoint point) {
        playIml(mp3Url, callback, 1, false);
    }

    /**
     * Target of PlayRemoteClosure: re-enters the callback overload with a null callback, so the
     * URL goes through IPCIntercept again on its way to playIml.
     */
    static final void playRemoteAdvice(String mp3Url, JoinPoint point) {
        playRemoteMp3(mp3Url, null);
    }

    /**
     * 播放 assets 下的 mp3
     *
     * @param mp3Url MP3 地址， assets 资源为相对路径 myfolder+ file.mp3
     */
    @ServiceInstance
    public static void playAssetMp3(String mp3Url) {
        // Same wrapping as the other entry points; PlayAssetClosure leads to playUrl and from
        // there to playIml with type 0.
        JoinPoint point = Factory.makeJP(playAssetPart, null, null, mp3Url);
        IPCIntercept intercept = IPCIntercept.aspectOf();
        Object[] args = {mp3Url, point};
        intercept.around(new PlayAssetClosure(args).linkClosureAndJoinPoint(65536));
    }


}
