package unnamed;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/** 升级检测请求：向升级地址请求版本信息 */
final class NetworkTask implements Runnable {
	private final ResponseListener listener;
	private final RequestParams params;

	NetworkTask(ResponseListener listener, RequestParams params) {
		this.listener = listener;
		this.params = params;
	}

	@Override
	public final void run() {
		try {
			StringBuilder query = new StringBuilder();
			for (Map.Entry<String, String> entry : params.map.entrySet()) {
				if (query.length() > 0) {
					query.append("&");
				}
				query.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append("=")
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
			NetResponse response = new NetClient().request(UpdateConfig.updateUrl, query.toString());
			if (response.statusCode != 200) {
				listener.onFailure("response code " + response.statusCode);
				return;
			}
			JSONObject json = new JSONObject(response.body.toString());
			UpdateInfo info = new UpdateInfo();
			info.setName(json.optString("name"));
			info.setUrl(json.optString("url"));
			info.setSize(json.optLong("size"));
			info.setType(json.optInt("type"));
			info.setVersionCode(json.optInt("versionCode"));
			info.setForced(json.optBoolean("forced"));
			info.setDescription(json.optString("description"));
			info.setEnabled(json.optBoolean("enabled"));
			info.setMd5(json.optString("md5"));
			info.setVerifiable(json.optBoolean("verifiable", true));
			info.setReportUrl(json.optString("reportUrl"));
			listener.onSuccess(info);
		} catch (Exception e) {
			listener.onFailure(String.valueOf(e.getMessage()));
		}
	}
}
