package com.calvatix.platform.service;

import java.io.File;

import unnamed.DownloadListener2;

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
