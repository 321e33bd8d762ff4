package com.calvatix.platform.service;

import unnamed.UpdateInfo;
import unnamed.CheckUpdateListener;

class UpdateModule$1$1 implements CheckUpdateListener {
    final UpdateModule$1 owner;

    private final String val$tag;

    UpdateModule$1$1(UpdateModule$1 outer, String tag) {
        this.owner = outer;
        this.val$tag = tag;
    }

    @Override
    public void onCheckUpdateComplete(int status, UpdateInfo info) {
        this.owner.updateModule.notifyUpdateInfo(this.val$tag, status, info);
    }
}
