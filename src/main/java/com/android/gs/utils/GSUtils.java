/*
 * Gathers device and app facts and sends each statistics event. reportData stamps the bean,
 * serializes it with Gson and signs it through sign() and MD5Util. It then posts the result
 * through ReportData on a new thread and falls back to EventSQLiteOpenHelper when the post does
 * not return 200. Most device getters catch any exception and return "" (getVersionCode returns
 * 0), so callers get an empty value instead of an exception.
 */
package com.android.gs.utils;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.android.gs.bean.GSBean;
import com.android.gs.db.EventSQLiteOpenHelper;
import com.android.gs.net.ReportData;
import com.google.gson.Gson;

import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

public class GSUtils {

	private static final String TAG = "GSUtils->";
	/**
	 * GSTest recomputes every signature with this same literal, so a change here must be made
	 * there too.
	 */
	private static final String KEY = "YOUR_SIGN_KEY";

	/**
	 * 当前时间（秒）
	 */
	public static long getTenTime() {
		// Integer division truncates: 12,999 ms gives 12.
		return System.currentTimeMillis() / 1000;
	}

	public static String getTime() {
		return String.valueOf(getTenTime());
	}

	public static int getVersionCode(Context context) {
		try {
			// Any failure, such as an unknown package, yields 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The signature is the MD5 of exactly "dataJsonArray=<json>&time=<time>&key=<key>", so the
	 * field order, separators and the time value must match what is sent.
	 */
	public static String sign(String dataJsonArray, String time) {
		// The hash covers the raw, unencoded values. ReportData URL-encodes them only for
		// transport, and GSTest checks the sign after form decoding. For the JSON [] and time 100,
		// the hashed text is dataJsonArray=[]&time=100&key= followed by KEY.
		return MD5Util.md5Hex("dataJsonArray=" + dataJsonArray + "&time=" + time + "&key=" + KEY);
	}

	/**
	 * Stamps the bean with the event id and time and uploads it, signed, off the main thread. A
	 * failed upload keeps the account, event id and time in eventHelper for the next GsInit.
	 */
	public static void reportData(Handler handler, Context context, final String eventId, GSBean gsBean,
			final EventSQLiteOpenHelper eventHelper) {
		// One time value serves as the bean's eventTime, the form field, the sign input and any
		// cached row, so all four agree.
		final String time = getTime();
		// The caller's bean is stamped in place, so a reused bean keeps the last event id and
		// time.
		gsBean.setEventId(eventId);
		gsBean.setEventTime(time);
		// Read before the thread starts, so the cached row holds the account as it was at call
		// time.
		final String userId = gsBean.getAccountId();
		// Each upload is a JSON array holding this one bean.
		final String dataJsonArray = new Gson().toJson(Collections.singletonList(gsBean));
		final String sign = sign(dataJsonArray, time);
		LogHelper.out(TAG, "reportData=" + dataJsonArray);
		new Thread() {
			@Override
			public void run() {
				// Stays 0 when the connection throws, which the check below treats as a failure.
				int statusCode = 0;
				try {
					statusCode = ReportData.connectDataServer(time, dataJsonArray, sign);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogHelper.out(TAG, "reportData->eventId:" + eventId + " statusCode:" + statusCode);
				// Any status but 200, including other 2xx codes and redirects, caches the event.
				if (statusCode != HttpURLConnection.HTTP_OK) {
					// The insert runs on this worker thread, not the caller's.
					eventHelper.insert(userId, eventId, time);
				}
			}
		}.start();
	}

	public static String getDeviceCode(Context context) {
		try {
			return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
			return "";
		}
	}

	public static String getModel(Context context) {
		return Build.MODEL;
	}

	public static String getResolution(Activity activity) {
		try {
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			// Width comes first: a 1080 by 1920 display gives "1080*1920".
			return dm.widthPixels + "*" + dm.heightPixels;
		} catch (Exception e) {
			return "";
		}
	}

	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getImei(Context context) {
		try {
			return telephony(context).getDeviceId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getImsi(Context context) {
		try {
			return telephony(context).getSubscriberId();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getMac(Context context) {
		try {
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return wifi.getConnectionInfo().getMacAddress();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getOs(Context context) {
		return "Android";
	}

	public static String getOsVersion() {
		return Build.VERSION.RELEASE;
	}

	public static String getIp(Context context) {
		try {
			// Returns the first non-loopback IPv4 address in interface order and skips IPv6. It
			// returns "" when none exists or enumeration throws.
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				for (InetAddress address : Collections.list(ni.getInetAddresses())) {
					if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
						return address.getHostAddress();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public static String getNetWork(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// With no active network, this returns "" rather than null.
			return info == null ? "" : info.getTypeName();
		} catch (Exception e) {
			return "";
		}
	}

	public static String getProvider(Context context) {
		try {
			return telephony(context).getNetworkOperatorName();
		} catch (Exception e) {
			return "";
		}
	}
}
