package com.android.gs.net;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 上报数据到GS服务器
 */
public class ReportData {

	/**
	 * POSTs time, dataJsonArray and sign as form fields to the GS server, whose URL is the system
	 * property gs.url, and returns the HTTP status code.
	 */
	public static int connectDataServer(String time, String dataJsonArray, String sign) throws Exception {
		String url = System.getProperty("gs.url", "https://www.gs.example/report");
		String params = "time=" + URLEncoder.encode(time, "UTF-8") + "&dataJsonArray="
				+ URLEncoder.encode(dataJsonArray, "UTF-8") + "&sign=" + URLEncoder.encode(sign, "UTF-8");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = conn.getOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}
}
