/*
 * Checks whether the app holds a usable licence and, if not, gets one from the licence server,
 * reporting progress and the outcome to the caller's Handler. getLicense first has the native
 * engine check the key stored under the app's files directory, and it stops there if that key is
 * valid or no network is up. Otherwise a background thread runs three requests: a GET for a base
 * code that keeps the session cookie, a GET for auth that sends the cookie and an Infra-Auth
 * header derived from the base code, and a POST registration carrying the engine's encrypted data.
 * The steps pass state through mReqType, mCookie and the statics Infra_Auth and m_aEncryptedData,
 * so they must run in that order on one instance. Each XML reply goes through the inner parser,
 * and a returned key is checked, saved and reported.
 */
package com.privenex.office.license;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.privenex.office.evengine.EvInterface;
import com.privenex.viewer.InterfaceManager;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class OfficeLicenseManager {

	public static String TAG = "OfficeLicenseManager";
	
	final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return true;
		}
	};
	
	/**
	 * 1000 * 10 is 10,000 ms, used as both the connect and the read timeout in sendGet and
	 * sendPost.
	 */
	static final int CONNECTION_TIME_OUT= 1000 * 10;
	static final int SOCKET_TIME_OUT = 1000 * 30;
	
	/**
	 * Null until the base code step succeeds in parseResult; then sent as the Infra-Auth header by
	 * the auth and regist requests, and shared by all instances because it is static.
	 */
	public static String Infra_Auth = null;
	/**
	 * Filled from the engine on the caller's thread in getLicense before the worker starts;
	 * postRegist gives ERROR_ETC when it is still null.
	 */
	public static String m_aEncryptedData = null;
	
	/**
	 * Status codes returned by the request steps; getLicense treats anything other than
	 * PARSE_SUCCESS as failure.
	 */
	public static int PARSE_ERROR = 0;
	public static int PARSE_SUCCESS = 1;
	public static int ERROR_ETC = 2;
	public static int ERROR_UNKNOWN_HOST = 3;
	
	/**
	 * Set by each step just before its request; sendGet uses it to pick the URL, and parseResult
	 * uses it to pick the branch that runs on the reply.
	 */
	public int mReqType = 0; // 0: baseCode, 1: auth, 2: regist
	public Context mContext = null;
	/**
	 * Holds the Set-Cookie value from the base code reply. It is sent back only if it sorts at or
	 * after "JSESSIONID": "JSESSIONID=ab12" is longer with the same prefix and is sent, while
	 * "AWSALB=x" sorts before it and is dropped.
	 */
	public String mCookie = null;
	private EvInterface mEvInterface = null;
	/**
	 * Static paths set only by the Context constructor; the no-arg constructor and the static
	 * getLicenseKey depend on one having run first, since new File with a null path throws
	 * NullPointerException.
	 */
	static String LICENSEKEY_DIR = null;
	static String LICENSEKEY_FILE = null;
	public Handler mHandler = null;
	
	public OfficeLicenseManager(Context c, Handler h) {
		// context 저장 
		this.mContext = c;
		
		InterfaceManager.getInstance().mPackageName = mContext.getPackageName();
		
		// EvInterface 저장
		mEvInterface = EvInterface.getInterface(); 
		mHandler = h;
		
		// Gives "<filesDir>/license/licensekey.dat"; mkdir makes just the last directory, and the
		// files directory already exists.
		LICENSEKEY_DIR = mContext.getFilesDir().getPath() + "/license/";
		LICENSEKEY_FILE = LICENSEKEY_DIR +"licensekey.dat" ;
		
		File aFolder = new File(LICENSEKEY_DIR);
		if (!aFolder.exists()) {
			aFolder.mkdir();
		}
	}
	
	/**
	 * Leaves the context, handler and engine null, so getLicense returns at once on such an
	 * instance; it only ensures the folder exists.
	 */
	public OfficeLicenseManager() {
		File aFolder = new File(LICENSEKEY_DIR);
		if (!aFolder.exists()) {
			aFolder.mkdir();
		}
	}
	
	/**
	 * Returns NETWORK_STATE_NONE unless a mobile or Wi-Fi network is connected; then the active
	 * network's type name "MOBILE" or "mobile" gives 3G and any other name gives WIFI.
	 */
	public int getNetworkState() {
		ConnectivityManager cm = (ConnectivityManager)mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mobile = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		int state = POLicenseDefine.NetworkState.NETWORK_STATE_NONE; // 네트워크 연결안됨
		
		if ((mobile != null && mobile.isConnected()) || (wifi != null && wifi.isConnected())) {
			String networkTypeName = cm.getActiveNetworkInfo().getTypeName();
			
			if (networkTypeName.equals("MOBILE") || networkTypeName.equals("mobile")) {
				// 3G 연결상태
				state = POLicenseDefine.NetworkState.NETWORK_STATE_3G;
			} else {
				// Wifi 연결상태
				state = POLicenseDefine.NetworkState.NETWORK_STATE_WIFI;
			}
		}
		
		return state;
	}

	public void getLicense() {
		
		if(mHandler == null)
			return;

		// 2000: 라이센스 확인 시작
		mHandler.sendEmptyMessage(2000);
		
		// 라이센스 정보를 가지고 있는지 확인
		int aRetValue = getLicenseValue();

		// A valid stored key is reported without any network request.
		if(aRetValue == POLicenseDefine.Type.LICENSE_VALID) {
			sendMessageFinish(aRetValue);
			return;
		}
		
		// 0 is NETWORK_STATE_NONE. When offline, any other Type value from the stored-key check is
		// reported as is, while a value outside Type falls through to the server steps.
		if (getNetworkState() == 0) {
			switch (aRetValue)
			{
			case POLicenseDefine.Type.LICENSE_EXPIRED:
			case POLicenseDefine.Type.LICENSE_INVALID:
			case POLicenseDefine.Type.LICENSE_UPDATE:
			case POLicenseDefine.Type.NOT_LICENSE:
			case POLicenseDefine.Type.LICENSE_ERROR:
				sendMessageFinish(aRetValue);
				return;
			}
		}
		
		m_aEncryptedData = mEvInterface.IGetEncryptedData();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// The index is the step: 0 base code, 1 auth, 2 regist, each preceded by a
				// progress message. An unknown host on step 0 is reported as NOT_LICENSE and other
				// failures as -1; step 2 always returns, so the loop ends there.
				for(int i=0; i<3; i++) {
					sendMessageProcess(i);
					switch (i) {
						case 0:
							int aRetBase = getBaseCode();
							if (aRetBase == ERROR_UNKNOWN_HOST) {
								sendMessageFinish(POLicenseDefine.Type.NOT_LICENSE);
								return;
							}
							if (aRetBase != PARSE_SUCCESS) {
								sendMessageFinish(-1);
								return;
							}
							break;
						case 1:
							int aRetAuth = getAuth();
							if (aRetAuth != PARSE_SUCCESS) {
								sendMessageFinish(-1);
								return;
							}
							break;
						case 2:
							// On success no finish message is sent here, because parseResult has
							// already sent one with the engine's check of the new key.
							int ret =  postRegist();
							if (ret != PARSE_SUCCESS) {
								sendMessageFinish(-1);
							}
							return;
					}
					
					try { 
						Thread.sleep(100);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	
	/**
	 * arg1 carries a Type value, or -1 when a server step failed.
	 */
	private void sendMessageFinish(int aRetValue) {
		Message msg = new Message();
		// 2002: 라이센스 확인 완료
		msg.what = 2002;
		msg.arg1 = aRetValue;
		mHandler.sendMessage(msg);
	}
	
	private void sendMessageProcess(int iStep) {
		Message msg = new Message();
		// 2003: 라이센스 확인 진행
		msg.what = 2003;
		msg.arg1 = iStep;
		mHandler.sendMessage(msg);
	}


	/**
	 * Turns the outcome of the base code GET into a status code instead of an exception.
	 */
	private int getBaseCode()	{
		mReqType = POLicenseDefine.RequestType.BASECODE;
		int ret = PARSE_SUCCESS;
		try {
			ret = sendGet();
		} catch (UnknownHostException e) {
			ret = ERROR_UNKNOWN_HOST;
		} catch (Exception e) {
			e.printStackTrace();
			ret = ERROR_ETC;
		}
		
		return ret;
	}
	
	private int getAuth() {
		mReqType = POLicenseDefine.RequestType.AUTH;
		int ret = PARSE_SUCCESS;
		try {
			ret = sendGet();
		} catch (Exception e) {
			e.printStackTrace();
			ret = ERROR_ETC;
		}
		
		return ret;
	}
	
	/**
	 * Sends the engine's encrypted data as serialKey with an empty email_address; with mReqType
	 * set to REGIST, parseResult checks and saves any key in the reply.
	 */
	protected int postRegist() {
		if(m_aEncryptedData == null)return ERROR_ETC;
		mReqType = POLicenseDefine.RequestType.REGIST;
		int ret = PARSE_SUCCESS;
		try {
			Hashtable<String, String> aParamData = new Hashtable<String, String>();
			aParamData.put("serialKey", m_aEncryptedData);
			aParamData.put("email_address", "");
			
			String aStrXML = convertHashToXml(aParamData);
			String data = sendPost(aStrXML);
			Log.e("license test", "devuser data length = " + (data == null ? 0 : data.length()));
			ret = parseResult(data);
		} catch (Exception e) {
			e.printStackTrace();
			ret = ERROR_ETC;
		}
		
		return ret;
	}
	
	/**
	 * Each entry becomes an element named by the URL-encoded key and holding the URL-encoded
	 * value, e.g. {"serialKey": "a b"} gives
	 * "<deviceinfo><serialKey>a+b</serialKey></deviceinfo>". Hashtable enumeration fixes no
	 * element order.
	 */
	public static String convertHashToXml(final Hashtable<String, String> hash) throws Exception {
		StringBuffer buff = new StringBuffer();
		Enumeration<String> keys = hash.keys();
		
		buff.append("<deviceinfo>");
		while (keys.hasMoreElements()) {
			String key = keys.nextElement();

			buff.append("<").append(URLEncoder.encode(key, "UTF-8")).append(">");
			buff.append(URLEncoder.encode(hash.get(key), "UTF-8"));
			buff.append("</").append(URLEncoder.encode(key, "UTF-8")).append(">");
		}
		buff.append("</deviceinfo>");

		return buff.toString();
	}
	
	/**
	 * Posts the XML body to the regist URL with the Infra-Auth header and the cookie, reads the
	 * reply in chunks of 4096 chars, and throws on any status but 200. Any exception is rethrown
	 * as a plain Exception carrying the original's text.
	 */
	private String sendPost(String xml) throws Exception {
		HttpURLConnection conn = null;
		BufferedReader bReader = null;
		StringBuilder buff = new StringBuilder();

		try {
			URL url = new URL(POLicenseDefine.getRegistURL());
			conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(OfficeLicenseManager.CONNECTION_TIME_OUT); // timeout 10초
			conn.setConnectTimeout(OfficeLicenseManager.CONNECTION_TIME_OUT);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setDoInput(true);
			conn.setRequestProperty("Content-type", "application/xml");
			conn.setRequestProperty("Accept", "application/xml");
			conn.setRequestProperty("Infra-Auth" , OfficeLicenseManager.Infra_Auth);
			String cookie = getCookie();
			if ( ( cookie != null ) && ( cookie.compareTo("JSESSIONID") >= 0 ) ) {
				conn.setRequestProperty("Cookie", cookie);
			}

			PrintWriter writer = new PrintWriter(new OutputStreamWriter(conn.getOutputStream(), "UTF-8"));
			writer.write(xml);
			writer.flush();
			writer.close();

			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception();
			}

			char[] read = new char[4096];
			bReader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			int resLength;
		
			while ((resLength = bReader.read(read)) != -1) {
				buff.append(read, 0, resLength);
			}
			
			bReader.close();
		} catch (Exception e) {
			throw new Exception(e.toString());
		} finally {
			// 예외 발생시 stream 처리
			if (conn != null &&	HttpURLConnection.HTTP_OK != conn.getResponseCode()	&& conn.getErrorStream() != null) {
				bReader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				while (bReader.readLine() != null) {
				};
			}
			if( conn != null ) {
				conn.disconnect();
			}
		}

		return buff.toString();
	}
	
	private void setCookie(final String cookie) {
		this.mCookie = cookie;
	}

	private String getCookie() {
		return this.mCookie;
	}
	
	/**
	 * Picks the base code or auth URL from mReqType and returns parseResult of the reply body; any
	 * other request type leaves url null.
	 */
	private int sendGet() throws Exception {
		String url = null;
		String ret = null;
		HttpURLConnection conn = null;
		BufferedReader reader = null;
		StringBuilder buff = null;

		try {
			buff = new StringBuilder();
			
			if(mReqType == POLicenseDefine.RequestType.BASECODE)
				url = POLicenseDefine.getBasecodeURL();
			else if(mReqType == POLicenseDefine.RequestType.AUTH)
				url = POLicenseDefine.getAuthURL();
			
			URL getURL = new URL(url);
			conn = (HttpURLConnection) getURL.openConnection();
			conn.setReadTimeout(OfficeLicenseManager.CONNECTION_TIME_OUT);
			conn.setConnectTimeout(OfficeLicenseManager.CONNECTION_TIME_OUT);
			conn.setUseCaches(false);
			conn.setRequestMethod("GET");
			conn.setDoInput(true);
			conn.setRequestProperty("Accept", "application/xml"); // Accept 설정

			if(mReqType == POLicenseDefine.RequestType.BASECODE) {
				/* Cookie 저장 */
				setCookie(conn.getHeaderField("Set-Cookie"));
			}
			if(mReqType == POLicenseDefine.RequestType.AUTH) {
				/* Cookie 전송 */
				String cookie = getCookie();
				if ( ( cookie != null ) && ( cookie.compareTo("JSESSIONID") >= 0 ) ) {
					conn.setRequestProperty("Cookie", cookie);
				}
				conn.setRequestProperty("Infra-Auth" , OfficeLicenseManager.Infra_Auth);
			}
			
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new Exception();
			}

			char[] read = new char[4096];
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			int resLength;
			while ((resLength = reader.read(read)) != -1) {
				buff.append(read, 0, resLength);
			}

			reader.close();
		} catch (Exception e) {
			throw new Exception(e.toString());
		} finally {
			/* 예외 발생 시 stream 처리 */
			if (conn != null &&	HttpURLConnection.HTTP_OK != conn.getResponseCode()
					&& conn.getErrorStream() != null) {
				reader = new BufferedReader(new InputStreamReader(conn.getErrorStream()));
				while (reader.readLine() != null) {
				};
			}
		}

		// Result Xml Parsing
		ret = buff.toString();
		conn.disconnect();
		
		return parseResult(ret);
	}
	
	/**
	 * Null or empty replies give ERROR_ETC; a result code other than "1000" (any case) gives
	 * PARSE_ERROR before any type-specific step runs.
	 */
	private int parseResult(String aRetData) {
		int aRet = PARSE_SUCCESS;
		
		if (aRetData == null || aRetData.equals("")) return ERROR_ETC;
		
		Infra_RESULT_CODE_Parser.InfraHolder data = new Infra_RESULT_CODE_Parser().parse(aRetData);
		if (!data.resultCode.equalsIgnoreCase("1000")) {
			aRet = PARSE_ERROR; // RESULT_CODE 가 1000 이 아닌 경우 EXIT
			return aRet;
		}
		
		if(mReqType == POLicenseDefine.RequestType.BASECODE ) {// baseCode
			// Builds a 14-digit stamp of year, month, day, hour, minute and second; Calendar.HOUR
			// is the 12-hour field, 0 to 11.
			Calendar aCalendar = Calendar.getInstance(Locale.KOREA);
			String mTimeStamp = String.format("%04d%02d%02d%02d%02d%02d",
					aCalendar.get(Calendar.YEAR),
					(aCalendar.get(Calendar.MONTH) + 1),
					aCalendar.get(Calendar.DATE), // DAY_OF_MONTH
					aCalendar.get(Calendar.HOUR),
					aCalendar.get(Calendar.MINUTE),
					aCalendar.get(Calendar.SECOND));

			// Two 32-char MD5 hex strings make 64 chars. Infra_Auth is stored even when the base
			// code is not 32 chars long, but the step then reports ERROR_ETC.
			OfficeLicenseManager.Infra_Auth = getMD5Hash(data.baseCode) + getMD5Hash(mTimeStamp);
			if (data.baseCode.length() != POLicenseDefine.Length.BASECODE
					|| OfficeLicenseManager.Infra_Auth.length() != POLicenseDefine.Length.INFRA_AUTH) {
				aRet = ERROR_ETC;
			}
		}
		
		// Here aRet stays PARSE_SUCCESS after the finish message, so getLicense does not send a
		// second one.
		if(mReqType == POLicenseDefine.RequestType.REGIST ) {
			if(data.licenseKey == null) aRet = ERROR_ETC;
			else {
				int aRetValue = mEvInterface.ICheckLicense(data.licenseKey);
				writeLicenseKey(data.licenseKey);
				
				sendMessageFinish(aRetValue);
			}
		}
		return aRet;
	}	
	
	/**
	 * Hashes the string's bytes and renders the digest as positive hex, then left-pads with zeros
	 * to 32 chars: a digest starting 0x0a prints as 31 chars and gets one "0" back. Returns null
	 * if MD5 is unavailable.
	 */
	private String getMD5Hash(String s) {

		String result = null;

		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			digest.update(s.getBytes(), 0, s.length());
			result = new BigInteger(1, digest.digest()).toString(16);

			while (result.length() < 32) {
				result = "0" + result;
			}
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return result;
	}
	
	private String getMacAddress() {
		WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wi = wm.getConnectionInfo();

		if (wi == null)
			return null;
		else
			return wi.getMacAddress();
	}
	
	/**
	 * Replaces any existing key file with the key's bytes; write errors are printed and otherwise
	 * ignored.
	 */
	public void writeLicenseKey(String aLicenseKey) {
		
		File aFile = new File(LICENSEKEY_FILE);
		if(aFile.exists())
			aFile.delete();
		
		try
		{
			FileOutputStream aFos = new FileOutputStream(aFile);
			aFos.write(aLicenseKey.getBytes());
			aFos.flush();
			aFos.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public void deleteLicenseFile() {
		File aFile = new File(LICENSEKEY_FILE);
		if(aFile.exists())
			aFile.delete();
	}

	/**
	 * Reads the whole file in one read into a buffer sized to the file. It returns null when there
	 * is no file or read returns -1, while an empty file gives an empty string, not null.
	 */
	public static String getLicenseKey() {
		String aLicenseKey = null;
		
		// licensekey 파일이 존재하는 경우
		File aFile = new File(LICENSEKEY_FILE);
		if(aFile.exists()) {
			byte[] aReadBuf = new byte[(int)aFile.length()];
			
			try
			{
				FileInputStream aFis = new FileInputStream(aFile);
				if(aFis.read(aReadBuf) == -1)
					return aLicenseKey;
				aFis.close();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				return null;
			}
			aLicenseKey = new String(aReadBuf);
		}
		return aLicenseKey;
	}
	
	
	/**
	 * NOT_LICENSE when no key file can be read, otherwise whatever the engine's check returns.
	 */
	public static int getLicenseValue() {
		int aRetValue = POLicenseDefine.Type.NOT_LICENSE;
		
		String aLicenseKey = OfficeLicenseManager.getLicenseKey();

		if(aLicenseKey != null)
			aRetValue = EvInterface.getInterface().ICheckLicense(aLicenseKey);
		
		return aRetValue;
	}
	
	/**
	 * Pull-parses a reply and copies the text right after a result, resultMessage, baseCode or
	 * licenseKey start tag into a holder. Fields keep their placeholder defaults when a tag is
	 * missing, and any parse exception gives null.
	 */
	public class Infra_RESULT_CODE_Parser {
		
		public class InfraHolder {
			public String resultMessage;
			public String baseCode = "no data";
			public String licenseKey = " no data";
			public String resultCode = "no data";
		}

		private static final String TAG_result = "result";
		private static final String TAG_resultMessage = "resultMessage";
		private static final String TAG_baseCode = "baseCode";
		private static final String TAG_licenseKey = "licenseKey";
		
		public InfraHolder parse(String aXMLData) {
			InfraHolder data = null;
			try {
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);

				XmlPullParser parser = factory.newPullParser();
				InputStream is = new ByteArrayInputStream(aXMLData.getBytes("utf-8"));
				parser.setInput(is, "utf-8");

				int eventType = parser.getEventType();
				data = new InfraHolder();

				// 1: END_DOCUMENT, 2: START_TAG, 4: TEXT
				while (eventType != 1) {
					if (eventType == 2) {
						if (parser.getName().equals(TAG_result)) {
							// If the next event is not text (e.g. "<baseCode/>" yields END_TAG),
							// continue re-checks that event without advancing, and since only
							// START_TAG acts, the loop moves on with the field unchanged.
							if (4 != parser.next()) {
								continue;
							}
							data.resultCode = parser.getText();
						} // end of result
						else if (parser.getName().equals(TAG_resultMessage)) {
							if (4 != parser.next()) {
								continue;
							}
							data.resultMessage = parser.getText();
						} // end of resultMessage
						else if (parser.getName().equals(TAG_baseCode)) {
							if (4 != parser.next()) {
								continue;
							}
							data.baseCode = parser.getText();
						} // end of baseCode
						else if (parser.getName().equals(TAG_licenseKey)) {
							if (4 != parser.next()) {
								continue;
							}
							data.licenseKey = parser.getText();
						} // end of licenseKey
					}
					eventType = parser.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				data = null;
			}

			return data;

		}

	}
}
