package com.calvatix.platform.service;

import android.content.Context;

import com.calvatix.platform.Engine;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.DownloadException;
import unnamed.DownloadListener;
import unnamed.DownloadManager;
import unnamed.Downloader;
import unnamed.JsonMessage;
import unnamed.ListenerWrapper;

public class DownloadModule extends Module {

	public static final String MODULE = "download";

	private final DownloadManager manager = new DownloadManager();

	public DownloadModule(Context context) {
		super(context, false);
	}

	public void download(JSONObject p) throws JSONException {
		final String md5 = p.getString("md5");
		Downloader downloader = new Downloader();
		downloader.configure(p.getString("url"), DownloadManager.getDownloadDir(), p.getString("fileName"), md5,
				new ListenerWrapper(manager, new DownloadListener() {
					@Override
					public void onDownloadUpdate(int total, int finished) {
						notifyDownload(md5, "total", total, "finished", finished);
					}

					@Override
					public void onDownloadComplete(File file) {
						notifyDownload(md5, "filePath", file.getAbsolutePath(), null, null);
					}

					@Override
					public void onDownloadError(DownloadException e) {
						notifyDownload(md5, "error", e.getMessage(), null, null);
					}
				}, md5));
		synchronized (manager) {
			manager.tasks.put(md5, downloader);
		}
		DownloadManager.executor.execute(downloader);
	}

	final void notifyDownload(String md5, String key, Object value, String key2, Object value2) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("md5", md5);
			obj.put(key, value);
			if (key2 != null) {
				obj.put(key2, value2);
			}
			Engine.sendEvent(new JsonMessage(MODULE, "download", obj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String install(JSONObject p) throws JSONException {
		JSONObject data = new JSONObject();
		data.put("result", AppUtils.installApk(getContext(), p.optString("pkgName"), p.getString("filePath"), null));
		return answer(data);
	}
}
