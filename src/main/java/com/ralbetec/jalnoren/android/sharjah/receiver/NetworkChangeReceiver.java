/*
 * Tracks connectivity broadcasts and decides whether wifi or mobile data is up. When a network is
 * connected, it starts the SDK if needed and triggers an upload of stored data. The first
 * broadcast each instance receives is dropped. On API 21 and above, the state is summed over all
 * networks and posted to a Handler with a one-second delay, so rapid broadcasts collapse into one.
 * Older APIs dispatch to the state methods at once.
 */
package com.ralbetec.jalnoren.android.sharjah.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralbetec.jalnoren.android.sharjah.SharjahSDK;
import com.ralbetec.jalnoren.android.sharjah.util.SessionIdGenerator;
import com.ralbetec.jalnoren.android.sharjah.db.DatabaseHelper;
import com.ralbetec.jalnoren.core.util.LogUtils;

import java.lang.ref.WeakReference;

/*
 *@desc 网络状态监听器
 */

@SuppressLint("MissingPermission")
public class NetworkChangeReceiver extends BroadcastReceiver {
	private static final String TAG = "sharjah";
	private final String tag = "NetworkReceiverDown";
	/**
	 * False until the first broadcast arrives; that broadcast is dropped without being checked,
	 * and every later one is evaluated.
	 */
	private boolean skipFirstEvent = false;
	/**
	 * Kept from the latest broadcast because onNetworkConnected uses it to start the SDK, possibly
	 * from the Handler a second later.
	 */
	private Context context;
	private NetworkChangeHandler handler;

	public NetworkChangeReceiver() {
		// Handler() without a looper binds to the looper of the thread running this constructor,
		// so delayed messages are handled on that thread.
		handler = new NetworkChangeHandler(this);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LogUtils.debug(tag, "网络状态发生变化");
		this.context = context;
		if (!skipFirstEvent) {
			// 第一次广播,直接跳过
			skipFirstEvent = true;
			return;
		}
		// 通过广播方式监听网络状态
		int state = 0;
		ConnectivityManager manager = null;
		// Below API 21 the four wifi and mobile combinations call the state methods at once,
		// without the one-second delay used in the branch below.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			LogUtils.debug(tag, "API level 小于21");

			manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return;
			}
			NetworkInfo wifiInfo = null;
			NetworkInfo gprsInfo = null;
			try {
				wifiInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				gprsInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Missing info for either type, including after an exception above, ends the broadcast
			// with no state method called.
			if (wifiInfo == null || gprsInfo == null) {
				return;
			}
			if (wifiInfo.isConnected() && gprsInfo.isConnected()) {
				LogUtils.debug(tag, "WIFI已连接,移动数据已连接");
				onNetworkConnected();
			} else if (wifiInfo.isConnected() && !gprsInfo.isConnected()) {
				LogUtils.debug(tag, "WIFI已连接,移动数据已断开");
				onWifiConnectedMobileOff();
			} else if (!wifiInfo.isConnected() && gprsInfo.isConnected()) {
				LogUtils.debug(tag, "WIFI已断开,移动数据已连接");
				onWifiOffMobileOn();
			} else {
				LogUtils.debug(tag, "WIFI已断开,移动数据已断开");
				onAllDisconnected();
			}
		} else {
			LogUtils.debug(tag, "API level 大于21");
			manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (manager == null) {
				return;
			}
			// A null array leaves state at 0, which the handler treats as fully disconnected.
			Network[] networks = manager.getAllNetworks();
			if (networks != null) {
				NetworkInfo networkInfo;
				// Sum over all networks: a disconnected mobile network adds 1, a connected one
				// adds 2, and any wifi network adds 4, connected or not. For example, wifi plus a
				// disconnected mobile network gives 5. Wifi plus a connected mobile network gives
				// 6. A disconnected mobile network alone gives 1, which matches no handler case,
				// so nothing happens.
				for (int i = 0; i < networks.length; i++) {
					networkInfo = manager.getNetworkInfo(networks[i]);
					if (networkInfo != null) {
						if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && !networkInfo.isConnected()) {
							//流量无网
							state += 1;
						}

						if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE && networkInfo.isConnected()) {
							//流量有网
							state += 2;
						}
						if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
							//wifi有网
							state += 4;
						}
					}
				}
			}

			// Cancels the still-pending message from the previous broadcast, whose what equals
			// lastNetworkState, so only the latest state within one second is acted on. For
			// example, states 5 and then 6 posted 300 ms apart deliver only 6.
			handler.removeMessages(lastNetworkState);
			handler.sendEmptyMessageDelayed(state, 1000);
			lastNetworkState = state;
		}
	}


	/**
	 * Starts at 0, so the first removeMessages call targets what 0.
	 */
	private int lastNetworkState;

	/**
	 * Holds the receiver weakly, so a queued message does not keep it alive; if the receiver has
	 * been collected, the message does nothing.
	 */
	private static class NetworkChangeHandler extends Handler {


		WeakReference<NetworkChangeReceiver> receiverRef;

		private NetworkChangeHandler(NetworkChangeReceiver activity) {
			this.receiverRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (receiverRef == null) {
				return;
			}
			NetworkChangeReceiver receiver = receiverRef.get();
			if (null == receiver) {
				return;
			}
			// The sums 1 and 3, and 7 or more (for example 8 from two wifi entries), fall to
			// default and do nothing.
			switch (msg.what) {
				case 0: //无网
					if (SharjahSDK.getInstance().isDebug()) {
						Log.i(TAG, "WIFI已断开,移动数据已断开");
					}
					receiver.onAllDisconnected();
					break;
				case 2: //流量有， wifi无
					if (SharjahSDK.getInstance().isDebug()) {
						Log.e(TAG, "WIFI已断开,移动数据已连接");
					}
					receiver.onWifiOffMobileOn();
					break;
				case 4: //流量无， wifi有
				// 5 is wifi plus a disconnected mobile network, handled the same as wifi alone.
				case 5: //wifi有，流量无
					if (SharjahSDK.getInstance().isDebug()) {
						Log.e(TAG, "WIFI已连接,移动数据已断开");
					}
					receiver.onWifiConnectedMobileOff();
					break;
				case 6: //wifi有，流量有
					if (SharjahSDK.getInstance().isDebug()) {
						Log.e(TAG, "WIFI已连接,移动数据已连接");
					}
					receiver.onNetworkConnected();
					break;
				default:
					break;
			}

		}
	}

	/**
	 * Starts the SDK through initSimpleFunction if it has not started yet. Then, only if the
	 * database still holds rows, it submits upload_user_active_data with 3 to SessionIdGenerator.
	 */
	private void onNetworkConnected() {
		if (!SharjahSDK.getInstance().isStartup()) {
			SharjahSDK.getInstance().initSimpleFunction(context);
		}

		// The startup step above runs even when there is nothing to upload.
		if (DatabaseHelper.getInstance().getDataCount() <= 0) {
			if (SharjahSDK.getInstance().isDebug()) {
				Log.e(TAG, "网络。db已经没有数据需要上传了");
			}
			return;
		}
		if (SharjahSDK.getInstance().isDebug()) {
			Log.e(TAG, "网络变化上报策略");
		}
		SessionIdGenerator.getInstance().submit("upload_user_active_data", 3);
	}

	private void onWifiConnectedMobileOff() {
		// Wifi without mobile data follows the same startup and upload path.
		onNetworkConnected();
	}

	private void onWifiOffMobileOn() {

	}

	private void onAllDisconnected() {

	}
}
