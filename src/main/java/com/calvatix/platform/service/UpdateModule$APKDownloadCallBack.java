package com.calvatix.platform.service;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

import unnamed.DownloadListener2;
import unnamed.FileHash;

class UpdateModule$APKDownloadCallBack implements DownloadListener2 {
    String mMd5;
    final UpdateModule updateModule;

    public UpdateModule$APKDownloadCallBack(UpdateModule module, String md5) {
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
        if (!TextUtils.isEmpty(md5) && !md5.equalsIgnoreCase(fileMd5)) {
            // status 3: the file does not match the md5 and is not installed
            this.updateModule.notifyDownloadStatus(3, 100, "");
            this.updateModule.log("download md5 mismatch:  " + file);
            return;
        }
        this.updateModule.notifyDownloadStatus(2, 100, file.getAbsolutePath());
        this.updateModule.install(file);
        this.updateModule.log("download complete:  " + file);
    }

    @Override
    public void onDownloading(int current, int total) {
        if (current < 0)
            current = 0;
        if (current > total)
            current = total;
        int percent = current * 100 / total;
        this.updateModule.notifyDownloadStatus(1, percent, "");
        this.updateModule.log("download progress:  " + percent);
    }
}
