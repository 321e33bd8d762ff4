package com.calvatix.platform.service;

import unnamed.UpdateApi;

class UpdateModule$1 implements Runnable {
    final UpdateModule updateModule;

    private final String val$tag;

    UpdateModule$1(UpdateModule module, String tag) {
        this.updateModule = module;
        this.val$tag = tag;
    }

    @Override
    public void run() {
        UpdateApi.setUpdateUrl("http://updates.example/api/version/YOUR_APP_ID");
        UpdateApi.setAutoDownload(false);
        UpdateApi.setListener(new UpdateModule$1$1(this, this.val$tag));
        UpdateApi.checkUpdate(this.updateModule.getContext());
    }
}
