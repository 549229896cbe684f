/*
 * Holds the cop config as JSON text, which is "{}" until set and which tests overwrite directly.
 * Also posts a form body over HTTP and returns the reply, or null on any exception.
 */
package com.mirolia.ul;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 *  sdk工具: cop配置与网络请求
 */

public class CommonTool {
	private static final String TAG = "CommonTool";

	// cop配置(json文本), 未取得时为 "{}"
	public static String configInfo = "{}";

	/**
	 * 以表单格式POST body, 返回应答文本, 失败返回null; 会阻塞, 不要在主线程调用
	 */
	public static String sendPost(String url, String body) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Connecting and each read give up after 10 s. The exception is caught below and the
			// call returns null.
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = conn.getOutputStream();
			out.write(body.getBytes("UTF-8"));
			out.close();
			// HttpURLConnection throws here for an error status such as 404, so an error reply
			// also yields null.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			for(int len; (len = in.read(buf)) != -1; ) {
				result.write(buf, 0, len);
			}
			in.close();
			return result.toString("UTF-8");
		} catch(Exception e) {
			Log.e(TAG, "sendPost catch err! url: " + url + " " + e);
			return null;
		} finally {
			if(conn != null) {
				conn.disconnect();
			}
		}
	}
}
