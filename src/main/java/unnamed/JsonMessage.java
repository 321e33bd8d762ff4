package unnamed;

import android.text.TextUtils;

import com.calvatix.platform.Engine;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMessage implements Runnable {
	public String json;
	
	public JsonMessage(String module, String action, JSONObject content) {
		this.json = buildMessage(module, action, content);
	}
	
	public JsonMessage(String content) {
		this.json = content;
	}

	@Override
	public final void run() {
		if (!TextUtils.isEmpty(json)) {
			Engine.sendMessage(json);
		}
	}

	@Override
	public final String toString() {
		return this.json;
	}
	
	public static String buildMessage(String module, String action, JSONObject content) {
		JSONObject json = new JSONObject();
		try {
			json.put("module", module);
			json.put("action", action);
			json.put("data", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}	// end of class
