package com.calvatix.platform.service;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.google.analytics.tracking.android.Log;
import com.calvatix.platform.Engine;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.FileUtils;
import unnamed.JsonMessage;
import unnamed.Downloader2;
import unnamed.UpdateInfo;

public class UpdateModule extends Module {

	public static final String MODULE = "update";

	private Downloader2 mFileDownload;

	public UpdateModule(Context context) {
		super(context, false);
	}

	public void checkUpdate(JSONObject p) throws JSONException {
		final String tag = p.getString("tag");
		Log.e("UpdateModule tag =" + tag);
		Handler handler = new Handler(getContext().getMainLooper());
		handler.post(new UpdateModule$1(this, tag));
	}

	final void notifyUpdateInfo(String tag, int status, UpdateInfo info) {
		JSONObject obj = new JSONObject();
		try {

			obj.put("tag", tag);
			Log.e("notifyUpdateInfo tag =" + tag);
			obj.put("status", status);
			if (info != null) {
				obj.put("type", info.getType());
				obj.put("fileSize", Long.toString(info.getSize()));
				obj.put("md5", info.getMd5());
				obj.put("reportUrl", info.getReportUrl());
				obj.put("updateUrl", info.getUrl());
				obj.put("updateInfo", info.getDescription());
				obj.put("versionCode", info.getVersionCode());
				obj.put("versionName", info.getName());
			}
			Engine.sendEvent(new JsonMessage(MODULE, "checkUpdate", obj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void download(JSONObject p) throws JSONException {
		String updateUrl = p.getString("updateUrl");
		String md5 = p.getString("md5");
		if (mFileDownload != null) {
			mFileDownload.cancelled = true;
		}
		mFileDownload = new Downloader2();
		mFileDownload.download(getContext(), updateUrl, "update.apk",
				new UpdateModule$APKDownloadCallBack(this, md5), AppUtils.isExternalStorageReady());
	}

	final void notifyDownloadStatus(int status, int progress, String filePath) {
		JSONObject obj = new JSONObject();
		try {
			obj.put("status", status);
			obj.put("progress", progress);
			obj.put("filePath", filePath);
			Engine.sendEvent(new JsonMessage(MODULE, "download", obj));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void installApk(JSONObject p) throws JSONException {
		String filePath = p.getString("filePath");
		install(new File(filePath));
	}

	final void install(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		try {
			// the installer only needs to pass through the files folder and read the package
			getContext().getFilesDir().setExecutable(true, false);
			file.setReadable(true, false);
			try {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(Uri.fromFile(file),
						"application/vnd.android.package-archive");
				getContext().startActivity(intent);
			} catch (Exception e) {
				FileUtils.deleteFile(file.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
