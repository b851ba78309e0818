/*
 * Keeps a bounded list of domains and, on a timer, resolves each through the native JniHttpdns
 * query, speed-tests every returned IP, then scores and uploads the results. initHttpdns starts
 * the native layer and schedules the task once. init, called as a NetworkObserver, reschedules
 * only after that first setup. Each run reads the stored IP data, turns it into grade data, posts
 * both sets as JSON through LogReport and then clears both maps. The static maps are guarded by
 * m_domainLock and the domain list by m_listLock, in addition to the instance monitor on most
 * methods.
 */
package com.cyvenor.irouting;

import android.content.Context;
import android.util.Log;

import com.cyvenor.irouting.net.NetworkManager;
import com.cyvenor.irouting.net.NetworkObserver;
import com.cyvenor.irouting.net.NetworkStateReceiver;
import com.cyvenor.irouting.score.ScoreManager;
import com.cyvenor.irouting.speedtest.SpeedTestManager;
import com.cyvenor.irouting.utils.Const;
import com.cyvenor.irouting.utils.GradeData;
import com.cyvenor.irouting.utils.IpData;
import com.cyvenor.irouting.utils.JniHttpdns;
import com.cyvenor.irouting.utils.LogReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpdnsManager implements NetworkObserver {
	/**
	 * Holds the domains to resolve on each timer run; addDomain keeps it free of duplicates and no
	 * larger than Const.sPreDomainNum.
	 */
	private static ArrayList<String> m_domainList = new ArrayList<String>();
	private static Lock m_listLock = new ReentrantLock();
	private static Lock m_domainLock = new ReentrantLock();
	/**
	 * Holds per-host IP data merged by pushIpData and cleared at the end of each timer run.
	 */
	private static HashMap<String, ArrayList<IpData>> sDomainIpData = new HashMap<String, ArrayList<IpData>>();
	/**
	 * Holds per-host scores merged by pushGradeData and cleared after each run's report.
	 */
	private static HashMap<String, ArrayList<GradeData>> statistic_DomainGradeData = new HashMap<String, ArrayList<GradeData>>();
	private static HttpdnsManager m_instance = null;
	/**
	 * Becomes true only when initHttpdns starts the timer; it gates rescheduling in init and
	 * uploads in pushGradeData.
	 */
	public static boolean m_isInit = false;
	private Timer m_timer = null;
	/**
	 * Lets a tick return at once if the previous run has not yet finished.
	 */
	private boolean httpdns_task_running = false;

	public synchronized static HttpdnsManager getInstance() {
		if (m_instance == null) {
			m_instance = new HttpdnsManager();
		}
		return m_instance;
	}

	private TimerTask getTimerTask() {
		return new TimerTask() {
			@Override
			public void run() {
				Log.v("#httpdns#", "[TimerTask] Date : " + new Date().toString() + ", NETWORK_TYPE :"
						+ NetworkManager.getInstance().toString() + ", httpdns_task_running :"
						+ httpdns_task_running);
				if (httpdns_task_running) {
					return;
				}
				httpdns_task_running = true;
				m_listLock.lock();
				// The list is copied under the lock so addDomain can append while the slow network
				// loop walks the snapshot.
				ArrayList<String> list = (ArrayList<String>) m_domainList
						.clone();
				m_listLock.unlock();
				for (int i = 0, size = list.size(); i < size; i++) {
					String text = list.get(i);
					if (text.length() <= 0) {
						Log.e("#httpdns#", "text is empty");
						continue;
					}
					String host = text;
					Log.v("#httpdns#net#", NetworkManager.getInstance().toString());
					// The native query's bytes are decoded with the default charset and split on
					// newlines, one IP per line.
					byte[] rs = JniHttpdns.instance().http_query_ips(host,
							NetworkManager.getInstance().SP_TYPE_STR,
							NetworkManager.getInstance().NETWORK_TYPE_STR);
					Log.v("#httpdns#", "[TimerTask] rs : " + new String(rs));
					String ips_str = new String(rs);
					// An empty answer skips speed testing and scoring for this host.
					if (ips_str.length() <= 0) {
						Log.e("#httpdns#", "[TimerTask]ips_str is empty");
						continue;
					}
					String[] ips = ips_str.split("\n");
					String result = "";
					for (int j = 0; j < ips.length; j++) {
						Log.v("#httpdns#","[TimerTask]---- ip : " + ips[j]);
						// m_speedResult is read right after each speedTest call, so the two must
						// stay in this order.
						SpeedTestManager.getInstance().speedTest(ips[j], host);
						result += SpeedTestManager.getInstance().m_speedResult;
					}
					// This is null when nothing is stored for the host, and then no scores are
					// computed or pushed.
					ArrayList<IpData> ipDatas = HttpdnsManager.getInstance()
							.getIpData(host);
					if (ipDatas != null) {
						ArrayList<GradeData> gradeArr = ScoreManager
								.getInstance().calculateIpScore(ipDatas);
						if (gradeArr != null) {
							HttpdnsManager.getInstance().pushGradeData(host,
									gradeArr);
						}
					}
					Log.v("#httpdns#", "[TimerTask]result : " + result);
				}
				
				// The reports are posted before the clears, so each run's data is sent once and
				// the next run starts from empty maps.
				LogReport.post("speed",	HttpdnsManager.getInstance().toStringIpData());
				LogReport.post("score",	HttpdnsManager.getInstance().toStringGradeData());
				HttpdnsManager.getInstance().clearIpData();
				HttpdnsManager.getInstance().clearGradeData();

				httpdns_task_running = false;
			}
		};
	}

	public synchronized boolean initHttpdns(Context context,
			boolean use_httpdns) {
		// A null context returns false with no side effects.
		if (context == null) {
			return false;
		}
		// The context and network receiver are set on every call, even when httpdns is not
		// started.
		Const.sContext = context;
		NetworkStateReceiver.register(context);
		Log.v("#httpdns#", "use_httpdns : " + use_httpdns + ", m_isInit : " + m_isInit);
		// Only the first call with use_httpdns true starts the native layer and timer; later calls
		// return false.
		if (use_httpdns && !m_isInit) {
			Log.v("#httpdns#", "use httpdns ...");
			// The cache dir is used unless it is empty, in which case the SD card base dir is
			// used.
			String cacheDir = Const.getCacheDir().isEmpty() ? Const
					.getSDCardBaseDir() : Const.getCacheDir();
			JniHttpdns.instance().init(cacheDir);
			if (m_timer == null) {
				m_timer = new Timer();
			}
			m_timer.schedule(getTimerTask(), Const.sTimerDelay,
					Const.sTimerPeroid);
			m_isInit = true;
			return true;
		} else {
			return false;
		}

	}

	@Override
	public synchronized boolean init() {
		// Before initHttpdns has succeeded this does nothing and returns false.
		if (m_isInit) {
			if (m_timer != null) {
				// A cancelled Timer cannot schedule again, so a new one is created; cancelling
				// first keeps two timers from running the task.
				m_timer.cancel();
			}
			m_timer = new Timer();
			m_timer.schedule(getTimerTask(), Const.sTimerDelay,
					Const.sTimerPeroid);
			Log.v("#httpdns#", "init schedule");
			return true;
		}
		return false;
	}

	public static boolean addDomain(String text) {
		Log.v("#httpdns#", "add domain : " + text);
		// Duplicates and a full list return false; true means the domain was appended.
		if (m_domainList.contains(text)) {
			return false;
		}
		if (m_domainList.size() >= Const.sPreDomainNum) {
			return false;
		}
		m_listLock.lock();
		m_domainList.add(text);
		m_listLock.unlock();
		return true;
	}

	public synchronized void pushIpData(String host, ArrayList<IpData> ip_arr) {
		m_domainLock.lock();
		Log.v("#httpdns#", "ip_arr : " + ip_arr.toString());
		// Existing entries for the host are appended after the new ones, and the caller's list
		// itself becomes the stored value.
		if (sDomainIpData.containsKey(host)) {
			ip_arr.addAll(sDomainIpData.get(host));
		}
		sDomainIpData.put(host, ip_arr);
		if (sDomainIpData.get(host) != null)
			Log.v("#httpdns#", "domain : " + host
					+ ", sDomainIpData : " + sDomainIpData.get(host).toString());
		m_domainLock.unlock();
	}

	/**
	 * Returns the stored list itself rather than a copy, so it reflects later merges.
	 */
	public synchronized ArrayList<IpData> getIpData(String host) {
		ArrayList<IpData> ds = null;
		m_domainLock.lock();
		ds = sDomainIpData.get(host);
		m_domainLock.unlock();
		return ds;
	}

	private synchronized void clearIpData() {
		m_domainLock.lock();
		sDomainIpData.clear();
		m_domainLock.unlock();
	}

	private void pushGradeData(String host, ArrayList<GradeData> grade_arr) {
		synchronized (this) {
			if (!m_isInit) {
				Log.v("#httpdns#", "httpdns not init, return");
				return;
			}
			m_domainLock.lock();
			Log.v("#httpdns#", "grade_arr : " + grade_arr.toString());
			// After merging, grade_arr holds old and new entries, so the upload below sends every
			// score held for the host.
			if (statistic_DomainGradeData.containsKey(host)) {
				grade_arr.addAll(statistic_DomainGradeData.get(host));
			}
			statistic_DomainGradeData.put(host, grade_arr);
			if (statistic_DomainGradeData.get(host) != null)
				Log.v("#httpdns#", "domain : " + host
						+ ", statistic_DomainGradeData : "
						+ statistic_DomainGradeData.get(host).toString());

			// Builds ip#grade pairs joined by ';', for example two entries give "ipA#90;ipB#75"
			// once the trailing separator is trimmed.
			String tmp = "";
			for (int i = 0; i < grade_arr.size(); i++) {
				if (grade_arr.get(i) != null)
					tmp += grade_arr.get(i).m_ip + "#"
							+ grade_arr.get(i).m_grade + ";";
			}

			// Nothing is uploaded when no entry was non-null.
			if (tmp.length() > 0) {
				tmp = tmp.substring(0, tmp.length() - 1);
				Log.v("#httpdns#", "http_upload_score rs : " + tmp);
				JniHttpdns.instance().http_upload_score(host,
						NetworkManager.getInstance().SP_TYPE_STR,
						NetworkManager.getInstance().NETWORK_TYPE_STR, tmp);
			}

			m_domainLock.unlock();
		}
	}

	private synchronized void clearGradeData() {
		m_domainLock.lock();
		statistic_DomainGradeData.clear();
		m_domainLock.unlock();
	}

	/**
	 * Flattens every host's IpData into one "list" array alongside act and bid.
	 */
	private String toStringIpData() {
		m_domainLock.lock();

		JSONArray jsonArray = new JSONArray();
		String rkey = "list";

		Iterator iterator = sDomainIpData.keySet().iterator();
		while (iterator.hasNext()) {
			JSONObject ipJsonObject = null;
			String key = (String) iterator.next();
			for (int i = 0; i < sDomainIpData.get(key).size(); i++) {
				ipJsonObject = sDomainIpData.get(key).get(i).toJsonObject();
				jsonArray.put(ipJsonObject);
			}
		}
		// Returns null when no entries exist, releasing the lock on this early path as well.
		if (jsonArray.length() <= 0) {
			m_domainLock.unlock();
			return null;
		}

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(rkey, jsonArray);
			jsonObject.put("act", LogReport.sAct);
			jsonObject.put("bid", LogReport.sBid);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("#httpdns#", "rkey:" + rkey + ",jsonArray:" + jsonArray
					+ ",err:" + e.getMessage());
		}
		m_domainLock.unlock();
		return jsonObject.toString();
	}

	/**
	 * Groups scores per host as objects holding scores and domain, and returns a JSON string even
	 * when the list is empty.
	 */
	private String toStringGradeData() {
		m_domainLock.lock();

		JSONArray host_arr = new JSONArray();
		Iterator iterator = statistic_DomainGradeData.keySet().iterator();
		while (iterator.hasNext()) {
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = null;
			String key = (String) iterator.next();
			for (int i = 0; i < statistic_DomainGradeData.get(key).size(); i++) {
				jsonObject = statistic_DomainGradeData.get(key).get(i)
						.toJsonObject();
				jsonArray.put(jsonObject);
			}
			// Hosts with no scores are left out of the list.
			if (jsonArray.length() <= 0) {
				continue;
			}
			JSONObject host_jsonobject = new JSONObject();
			try {
				host_jsonobject.put("scores", jsonArray);
				host_jsonobject.put("domain", key);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			host_arr.put(host_jsonobject);
		}
		JSONObject host_jsonobject = new JSONObject();
		try {
			host_jsonobject.put("list", host_arr);
			host_jsonobject.put("act", LogReport.ssAct);
			host_jsonobject.put("bid", LogReport.sBid);

		} catch (JSONException e) {

			e.printStackTrace();
		}

		m_domainLock.unlock();
		return host_jsonobject.toString();
	}

}
