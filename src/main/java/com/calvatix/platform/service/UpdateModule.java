/*
 * Handles update requests. checkUpdate queries an update server on the main thread and reports the
 * outcome as a checkUpdate event. download fetches the package and reports progress and completion
 * as download events. installApk, or a download that passes verification, starts the package
 * installer. Results come back asynchronously through Engine.sendEvent, and the check echoes the
 * request's tag so the caller can match it.
 */
package com.calvatix.platform.service;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.analytics.tracking.android.Log;
import com.calvatix.platform.Engine;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CheckUpdateListener;
import unnamed.FileHash;
import unnamed.FileUtils;
import unnamed.JsonMessage;
import unnamed.UpdateApi;
import unnamed.UpdateDownloadListener;
import unnamed.UpdateDownloader;
import unnamed.UpdateInfo;

public class UpdateModule extends Module {

	public static final String MODULE = "update";

	private UpdateDownloader mFileDownload;

	public UpdateModule(Context context) {
		// Passes false, so this module never binds the service itself.
		super(context, false);
	}

	public void checkUpdate(JSONObject p) throws JSONException {
		final String tag = p.getString("tag");
		Log.e("UpdateModule tag =" + tag);
		// The update API is configured and started on the main looper; the listener later echoes
		// tag back with the result.
		Handler handler = new Handler(getContext().getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				UpdateApi.setUpdateUrl("http://updates.example/api/version/YOUR_APP_ID");
				UpdateApi.setAutoDownload(false);
				UpdateApi.setListener(new CheckUpdateListener() {
					@Override
					public void onCheckUpdateComplete(int status, UpdateInfo info) {
						notifyUpdateInfo(tag, status, info);
					}
				});
				UpdateApi.checkUpdate(getContext());
			}
		});
	}

	final void notifyUpdateInfo(String tag, int status, UpdateInfo info) {
		JSONObject obj = new JSONObject();
		try {

			obj.put("tag", tag);
			Log.e("notifyUpdateInfo tag =" + tag);
			obj.put("status", status);
			// When info is null, only tag and status are sent; fileSize goes out as a string.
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
		// Starting a new download marks any previous downloader cancelled before replacing it.
		if (mFileDownload != null) {
			mFileDownload.cancelled = true;
		}
		mFileDownload = new UpdateDownloader();
		// The expected md5 goes into the callback so the finished file can be verified; external
		// storage readiness is passed to the downloader.
		mFileDownload.download(getContext(), updateUrl, "update.apk",
				new APKDownloadCallBack(this, md5), AppUtils.isExternalStorageReady());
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
		// A null or missing file is ignored and no event is sent.
		if (file == null || !file.exists()) {
			return;
		}
		try {
			// the installer only needs to pass through the files folder and read the package
			getContext().getFilesDir().setExecutable(true, false);
			file.setReadable(true, false);
			// If the install intent cannot be started, the downloaded file is deleted.
			if (!AppUtils.startInstallIntent(getContext(), file.getAbsolutePath())) {
				FileUtils.deleteFile(file.getAbsolutePath());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	static class APKDownloadCallBack implements UpdateDownloadListener {
		String mMd5;
		final UpdateModule updateModule;

		public APKDownloadCallBack(UpdateModule module, String md5) {
			this.updateModule = module;
			this.mMd5 = md5;
		}

		@Override
		public void onDownloadFinish(File file) {
			String md5 = this.mMd5;
			String fileMd5 = null;
			try {
				fileMd5 = FileHash.md5(file.getAbsolutePath());
			} catch (IOException e) {
				e.printStackTrace();
			}
			// An empty expected md5 skips verification. If hashing failed, fileMd5 stays null and
			// equalsIgnoreCase returns false, so a non-empty md5 is reported as a mismatch.
			if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5)) {
				// status 3: the file does not match the md5 and is not installed
				this.updateModule.notifyDownloadStatus(3, 100, "");
				this.updateModule.log("download md5 mismatch:  " + file);
				return;
			}
			// Status 2 carries the file path, and installation starts right after.
			this.updateModule.notifyDownloadStatus(2, 100, file.getAbsolutePath());
			this.updateModule.install(file);
			this.updateModule.log("download complete:  " + file);
		}

		@Override
		public void onDownloading(int current, int total) {
			// current is clamped to 0..total before the percentage is computed. For example, 512
			// of 2048 gives 512*100/2048 = 25. Status 1 marks progress.
			if (current < 0)
				current = 0;
			if (current > total)
				current = total;
			int percent = current * 100 / total;
			this.updateModule.notifyDownloadStatus(1, percent, "");
			this.updateModule.log("download progress:  " + percent);
		}
	}
}
