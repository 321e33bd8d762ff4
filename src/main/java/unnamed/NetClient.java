/*
 * Performs blocking HTTP GET requests and collects the response text. The request method builds
 * the URL from a path and an optional query string and applies a 5 s connect and 6 s read timeout.
 * It appends the body line by line when the status is 200. Apart from an empty path, failures
 * never escape as exceptions; they show up in the status code instead.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;

/** 网络通信 */
public final class NetClient {
	/**
	 * Checked before connecting, before reading the status and between lines; when set, the method
	 * returns whatever has been gathered so far.
	 */
	private boolean cancelled = false;

	/** 向url发送一个http请求，自动清理连接 */
	public final NetResponse request(String path, String params) {
		if (TextUtils.isEmpty(path)) {
			throw new IllegalArgumentException("can not use empty path to request!");
		}
		if (cancelled) {
			return null;
		}
		final NetResponse result = new NetResponse();
		// -1 remains the status when the URL is malformed or the connection fails before a
		// response code arrives; a timeout sets -100 instead.
		result.statusCode = -1;
		result.body = new StringBuffer();

		BufferedReader reader = null;
		HttpURLConnection conn = null;
		try {
			URL url = null;
			if (TextUtils.isEmpty(params)) {
				url = new URL(path);
			} else {
				String urlStr = path + "?" + params;
				url = new URL(urlStr);
			}
			if (UpdateConfig.debug) {
				Log.w("nova_udapte NetAccess", "access " + path + "?" + params);
			}
			conn = (HttpURLConnection) url.openConnection(); // 打开Connection
			conn.setRequestMethod("GET"); // 发送Http的GET请求
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(6000);
			if (cancelled) {
				return result;
			}
			final int responseCode = conn.getResponseCode(); // 获取返回的respondCode
			result.statusCode = responseCode;
			if (UpdateConfig.debug) {
				Log.w("nova_udapte NetAccess", "get response code " + responseCode);
			}
			if (responseCode == 200) {
				InputStream is = conn.getInputStream(); // 获取输入流
				String line = null;
				reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
				while ((line = reader.readLine()) != null) {
					if (cancelled) {
						return result;
					}
					// readLine drops line breaks, so a multi-line body is stored joined without
					// separators.
					result.body.append(line);
				}
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (SocketTimeoutException e) {
			e.printStackTrace();
			result.statusCode = -100;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				// 断开连接
				conn.disconnect();
			}
		}
		return result;
	}
}
