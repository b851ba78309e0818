/*
 * Runs an HTTP request through OkHttp while presenting it as an HttpURLConnection, so callers can
 * use the standard connection methods. Settings such as timeouts, method, body and headers collect
 * in OkHttp builders, and the request is built and sent only when connect, getResponseCode or
 * getInputStream is first called. An interceptor picked at construction shares the StatisticsData
 * object and fills in its DNS timing, IPs and error codes. Each failed request adds a per-domain
 * IpData entry to a static map shared by all instances, and the whole batch is posted as JSON and
 * cleared once more than five entries are waiting.
 */
package com.cyvenor.irouting.okhttp;

import android.util.Log;

import com.cyvenor.irouting.HttpdnsManager;
import com.cyvenor.irouting.net.NetworkManager;
import com.cyvenor.irouting.utils.IpData;
import com.cyvenor.irouting.utils.LogReport;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>Description:   OkHttpClient kits</p>
 */
@SuppressWarnings("RedundantIfStatement")
public class HttpDnsConnection extends HttpURLConnection {
	// 已缓存的上报条数，超过 5 条后批量上报
	public static long sIpLogNum = 0;
	/**
	 * Pending report entries keyed by host, shared across instances; read and changed only while
	 * m_lock is held in pushIpData, and flattened by toStringIpData.
	 */
	private static HashMap<String, ArrayList<IpData>> sIpLoglist = new HashMap<>();
	/**
	 * Static lock, because the synchronized modifier on pushIpData only locks the single instance,
	 * not the map shared by all of them.
	 */
	private static Lock m_lock = new ReentrantLock();
	private URL m_uri = null;
	/**
	 * Builder rather than a built client, so timeouts and interceptors can still change until
	 * connect calls build().
	 */
	private OkHttpClient.Builder m_okHttpClient = new OkHttpClient().newBuilder();
	private Request.Builder m_request = new Request.Builder();
	private DefaultInterceptor m_interceptor = null;

	private Response m_response = null;
	private int m_connectTimeout = 5000;
	private int m_readTimeout = 5000;
	/**
	 * Stays 1 (GET) unless setRequestMethod gets exactly "POST"; setBody checks it.
	 */
	private int m_requestMethod = 1; //1:GET 2:POST
	/**
	 * Set once a response with at least one header arrives; while false, later calls send the
	 * request again.
	 */
	private boolean m_execute = false;
	/**
	 * 1 means the report type is "httpdns", any other value means "local" (see logReport).
	 */
	private int m_type = 2;

	public StatisticsData m_statistic = new StatisticsData();

	/**
	 * When HttpdnsManager.m_isInit is true, m_type becomes 1 and HttpDNSInterceptor is used,
	 * otherwise DefaultInterceptor. Either way it is added as an application interceptor.
	 */
	public HttpDnsConnection( URL url) throws HttpDnsException{
		super(url);
		if( true == HttpdnsManager.m_isInit) {
			m_type = 1;
		}
		if(m_type != 1){
			m_interceptor = new DefaultInterceptor(m_statistic);
		}else{
			m_interceptor = new HttpDNSInterceptor(m_statistic);
		}
		m_okHttpClient.interceptors().add(m_interceptor);
		if( null != url)
			setURL(url);

	}

	/**
	 * Here m_type is always 2, so logReport labels entries "local" whatever type is passed. The
	 * type argument only picks the interceptor, which is added as a network interceptor instead.
	 */
	public HttpDnsConnection( URL url, int type) throws HttpDnsException{
		super(url);
		m_type = 2;
		if(type != 1){
			m_interceptor = new DefaultInterceptor(m_statistic);
		}else{
			m_interceptor = new HttpDNSInterceptor(m_statistic);
		}
		m_okHttpClient.networkInterceptors().add(m_interceptor);
		if( null != url)
			setURL(url);

	}

	/**
	 * The 5000 initial field values reach OkHttp only through these setters, and they must be
	 * called before the request is sent.
	 */
	@Override
	public void setConnectTimeout( int timeOut ) {
		m_connectTimeout = timeOut;
		m_okHttpClient.connectTimeout(m_connectTimeout, TimeUnit.MILLISECONDS);
	}

	@Override
	public void setReadTimeout( int timeOut ) {
		m_readTimeout = timeOut;
		m_okHttpClient.readTimeout( m_readTimeout, TimeUnit.MILLISECONDS );
	}

	/**
	 * Any method other than "GET" or "POST" is ignored, and the earlier choice stays.
	 */
	@Override
	public void setRequestMethod( String strMethod ) {
		if ("GET".equals(strMethod)){
			m_requestMethod = 1;
		}
		else if ("POST".equals(strMethod)){
			m_requestMethod = 2;
		}
	}


	/**
	 * Ignored unless setRequestMethod("POST") was called first, so the order of calls matters.
	 */
	public void setBody( RequestBody body ) {
		if ( 2 == m_requestMethod ) {
			m_request.post( body );
		}
	}

	public void setURL( URL url ) {
		m_uri = url;
		m_request.url( m_uri );
	}

	public void addHeader( String key, String value ) {
		if( null==key || null==value ) {
			return;
		}
		m_request.addHeader( key, value );
	}


	/**
	 * Adds the header instead of replacing it, so setting a key twice sends both values.
	 */
	@Override
	public void setRequestProperty( String key, String value ) {
		if( null==key || null==value ) {
			return;
		}
		m_request.addHeader( key, value );
	}


	/**
	 * Synchronized and guarded by m_execute, so a request that succeeded is not sent again. Each
	 * failure records an error code and adds a report entry through logReport before it is
	 * handled.
	 */
	@Override
	synchronized public void connect( ) throws IOException {
		if( m_execute )
			return;

		// 只有在拿不到响应头时才把异常抛出
		Exception error = null;
		try{

			m_statistic.m_requestStart = System.currentTimeMillis();
			Call call = m_okHttpClient.build().newCall( m_request.build() );
			m_response = call.execute();
			m_statistic.m_requestEnd = System.currentTimeMillis();
		}catch ( ConnectException e ){
			e.printStackTrace();
			m_statistic.m_err_code = HttpDnsException.ERROR_Connect;
			logReport();
			Log.e("#httpdns#", "[ConnectException]okhttpclient request error : " + e.toString());
			error = e;
		}catch ( SocketTimeoutException e )	{
			e.printStackTrace();
			m_statistic.m_err_code = HttpDnsException.ERROR_SocketTimeout;
			logReport();
			Log.e("#httpdns#", "[SocketTimeoutException]okhttpclient request error : " + e.toString());
			error = e;
		}catch ( SSLHandshakeException e )	{
			e.printStackTrace();
			m_statistic.m_err_code = HttpDnsException.ERROR_SSLHandshake;
			logReport();
			Log.e("#httpdns#", "[SSLHandshakeException]okhttpclient request error : " + e.toString());
			error = e;
		}catch (IOException e) {
			e.printStackTrace();
			m_statistic.m_err_code = HttpDnsException.ERROR_UNKown;
			logReport();
			Log.e("#httpdns#", "[IOException]okhttpclient request error : " + e.toString());
			error = e;
		} catch (Exception e) {
			e.printStackTrace();
			m_statistic.m_err_code = HttpDnsException.ERROR_UNKown;
			logReport();
			Log.e("#httpdns#", "[Exception]okhttpclient request error : " + e.toString());
			error = e;
		} finally {
			m_execute = true;
			if (null == getHeaderField(0)) {
				m_execute = false;
				if (null == error) {
					Log.e("#httpdns#", "connect Exception : " + m_statistic.m_err_code);
				}
			}
		}
		// The exception is rethrown only when no usable response was recorded; a response with
		// headers wins over an error.
		if (!m_execute && null != error) {
			if (error instanceof RuntimeException) {
				throw (RuntimeException) error;
			}
			throw (IOException) error;
		}
	}

	/**
	 * Sends the request lazily, like connect.
	 */
	@Override
	synchronized public int getResponseCode() throws IOException {
		if( !m_execute ){
			// 只有在拿不到响应头时才把异常抛出
			Exception error = null;
			try{
				m_statistic.m_requestStart = System.currentTimeMillis();
				Call call = m_okHttpClient.build().newCall( m_request.build() );
				m_response = call.execute();
				m_statistic.m_requestEnd = System.currentTimeMillis();
			}catch ( ConnectException e ){
				e.printStackTrace();
				m_statistic.m_err_code = HttpDnsException.ERROR_Connect;
				logReport();
				Log.e("#httpdns#", "[ConnectException]okhttpclient request error : " + e.toString());
				error = e;
			}catch ( SocketTimeoutException e )	{
				e.printStackTrace();
				m_statistic.m_err_code = HttpDnsException.ERROR_SocketTimeout;
				logReport();
				Log.e("#httpdns#", "[SocketTimeoutException]okhttpclient request error : " + e.toString());
				error = e;
			}catch ( SSLHandshakeException e )	{
				e.printStackTrace();
				m_statistic.m_err_code = HttpDnsException.ERROR_SSLHandshake;
				logReport();
				Log.e("#httpdns#", "[SSLHandshakeException]okhttpclient request error : " + e.toString());
				error = e;
			}catch (IOException e) {
				e.printStackTrace();
				m_statistic.m_err_code = HttpDnsException.ERROR_UNKown;
				logReport();
				Log.e("#httpdns#", "[IOException]okhttpclient request error : " + e.toString());
				error = e;
			} catch(Exception e){
				e.printStackTrace();
				m_statistic.m_err_code = HttpDnsException.ERROR_UNKown;
				logReport();
				Log.e("#httpdns#", "[Exception]okhttpclient request error : " + e.toString());
				error = e;
			}finally{
				m_execute = true;
				if ( null == getHeaderField(0)){
					m_execute = false;
					if (null == error) {
						Log.e("#httpdns#","getResponseCode Exception : " + m_statistic.m_err_code);
						// No headers and no exception: the code the interceptor may have put into
						// the shared statistics is returned in place of an HTTP status, or -1 if
						// it is 0.
						if (m_statistic.m_err_code != 0){
							return m_statistic.m_err_code;
						}
						return -1;
					}
				}
			}
			if (!m_execute && null != error) {
				if (error instanceof RuntimeException) {
					throw (RuntimeException) error;
				}
				throw (IOException) error;
			}
		}
		if( null != m_response ) {
			return m_response.code();
		}
		return -1;
	}

	@Override
	public boolean usingProxy() {
		return false;
	}

	@Override
	public long getContentLengthLong(){
		int unknownLength = -1;
		if( null == m_response ){
			Log.v( "#httpdns#", "Response is null" );
			return  unknownLength;
		}
		// A missing header gives null, and parseLong throws on it, so the result is -1.
		String strContentLength = m_response.headers().get( "content-length" );
		Log.v( "#httpdns#", "Content-Length : " + strContentLength );

		try{
			long iContentLength = unknownLength;
			iContentLength = Long.parseLong(strContentLength);
			// Values from Integer.MAX_VALUE up are reported as unknown, e.g. "2147483647" gives -1
			// and "512" gives 512.
			return (iContentLength < Integer.MAX_VALUE)? iContentLength : unknownLength;
		} catch ( Exception e ){
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public int getContentLength( ) {
		int unknownLength = -1;
		if( null == m_response ){
			Log.v( "#httpdns#", "Response is null" );
			return unknownLength;
		}
		String strContentLength = m_response.headers().get( "content-length" );
		Log.v( "#httpdns#", "Content-Length : " + strContentLength );

		try{
			int iContentLength = unknownLength;
			iContentLength = Integer.parseInt(strContentLength);
			return (iContentLength < Integer.MAX_VALUE)? iContentLength : unknownLength;
		} catch ( Exception e ){
			e.printStackTrace();
		}
		return unknownLength;
	}

	@Override
	public void disconnect() {
	}

	@Override
	public InputStream getInputStream( ) {
		try{
			if( !m_execute ) {
				connect();
			}
			if( null == m_response ){
				Log.v( "#httpdns#", "Response is null" );
				return null;
			}
			return m_response.body().byteStream();
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return null;
	}

	public OkHttpClient getOkHttpClient( ) {
		return this.m_okHttpClient.build();
	}

	/**
	 * Does not connect by itself and reads the whole body with the platform default charset. An
	 * OkHttp body can be read only once, so this and getInputStream cannot both consume it.
	 */
	public String getInputString( ) {

		try{
			if( null == m_response ){
				Log.v( "#httpdns#", "Response is null" );
				return "";
			}

			return new String( m_response.body().bytes() );
		} catch ( Exception e ) {
			e.printStackTrace();
		}
		return "";
	}


	@Override
	public String getHeaderField( String key ) {
		if( null == m_response ){
			Log.v( "#httpdns#", "Response is null" );
			return null;
		}

		try{
			Headers headers = m_response.headers();
			if ( null == headers ) {
				return null;
			}
			return headers.get( key );
		} catch ( Exception e ){
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns the header name at pos, not its value; connect and getResponseCode rely on this to
	 * check that headers exist.
	 */
	@Override
	public String getHeaderField( int pos ) {
		return getHeaderFieldKey( pos );
	}

	@Override
	public String getHeaderFieldKey( int pos ) {
		if( null == m_response ){
			Log.v( "#httpdns#", "Response is null" );
			return null;
		}

		try{
			Headers headers = m_response.headers();
			if ( null == headers ) {
				return null;
			}
			return headers.name( pos );
		} catch ( Exception e ){
			e.printStackTrace();
		}
		return null;
	}


	public void printDebugString() {

		if( null == m_response ){
			Log.v( "#httpdns#", "[printDebugString]Response is null" );
			return;
		}

		try{
			Headers headers = m_response.headers();
			int iHeadersNum = headers.size();
			String strName = "";
			for( int i=0; i<iHeadersNum; ++i ) {
				strName = headers.name( i );
				Log.v( "#httpdns#", "[HttpDnsHeaders]Name:" + strName + ",Value:" + headers.get( strName ) + "\n" );
			}
		} catch ( Exception e ){
			e.printStackTrace();
		}

	}
	/**
	 * DNS 耗时、请求耗时、IP 及错误码统计
	 */
	public class StatisticsData {
		public long m_dnsStart = 0;
		public long m_dnsEnd = 0;
		public long m_requestStart = 0;
		public long m_requestEnd = 0;
		public String m_ips = "-1";
		public int m_err_code = 0;
		/**
		 * Clamped so unset or reversed timestamps give 0, e.g. start 1700 and end 0 gives 0 rather
		 * than -1700.
		 */
		public long getDnsCost() {
			long l = m_dnsEnd - m_dnsStart;
			return ( l <= 0 ) ? 0 : l;
		}

		public long getRequestCost() {
			long l = m_requestEnd - m_requestStart;
			return ( l <= 0 ) ? 0 : l;
		}

		public void printDebugString() {
			Log.v( "#httpdns#", "dns const : " + getDnsCost() );
			Log.v( "#httpdns#", "request const : " + getRequestCost() );
		}
	}

	/**
	 * Uses m_uri, so setURL must have been called with a non-null URL; both constructors set it
	 * only when the URL is not null.
	 */
	public void logReport() {
		String type = "local";
		if (m_type != 2){
			type = "httpdns";
		}

		IpData ipData = new IpData(type);
		ipData.m_domain = m_uri.getHost();
		ipData.m_sp = NetworkManager.getInstance().SP_TYPE_STR;
		ipData.m_netType = NetworkManager.getInstance().NETWORK_TYPE_STR;
		ipData.m_dns_rtt = m_statistic.getDnsCost();
		ipData.m_rtt = String.valueOf( m_statistic.getRequestCost() );
		ipData.m_ip = m_statistic.m_ips;
		ipData.m_err_code = m_statistic.m_err_code;

		Log.v("#httpdns#speed#", "toJson : " + ipData.toJson());
		pushIpData(m_uri.getHost(), ipData);
	}

	synchronized public void pushIpData(String domain, IpData data) {
		m_lock.lock();
		if ( sIpLoglist.containsKey(domain) ) {
			sIpLoglist.get(domain).add(data);
		}
		else {
			ArrayList<IpData> list = new ArrayList<>();
			list.add(data);
			sIpLoglist.put(domain, list);
		}
		if ( null != sIpLoglist.get(domain) ) {
				Log.v("#httpdns#", "domain : " + domain + ", sIpLoglist : " + sIpLoglist.get( domain).toString() );
		}

		// Counts entries across all domains and instances; the sixth entry (count 6 > 5) posts all
		// six entries and resets both the map and the counter.
		++sIpLogNum;
		if( sIpLogNum > 5 ){
			String put_string = toStringIpData();
			// null here means the map was empty, so nothing is posted, but the counter is still
			// reset.
			if ( null != put_string ) {
				Log.v("#httpdns#", "put_string : " + put_string);
				LogReport.post("speed", put_string);
			}
			sIpLoglist.clear();
			sIpLogNum = 0;
		}
		m_lock.unlock();
	}

	/**
	 * Flattens every domain's list into one array. Callers should hold m_lock, as pushIpData does,
	 * since the map is shared.
	 */
	public String toStringIpData() {
		JSONArray jsonArray = new JSONArray();
		for ( String rKey : sIpLoglist.keySet() ) {
			for ( int index=0; index < sIpLoglist.get(rKey).size(); ++index ) {
				jsonArray.put(sIpLoglist.get(rKey).get(index).toJsonObject());
			}
		}

		if (jsonArray.length() <= 0) {
			return null;
		}

		JSONObject result = new JSONObject();
		// If a put fails, the error is logged and the partial object is still returned.
		try {
			result.put("list", jsonArray);
			result.put("act", LogReport.sAct);
			result.put("bid", LogReport.sBid);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("#httpdns#", "rkey:list,jsonArray:" + jsonArray + ",err:" + e.getMessage());
		}
		return result.toString();
	}
}
