/*
 * Photo-load callback that keeps the friend-accept callback it was built from and does nothing on
 * either the ready or the failed result.
 */
package com.obdalix.android.shared.base;

import android.graphics.Bitmap;

import com.obdalix.android.shared.utils.DNAServerManager;

class EmptyBitmapCallback implements DNAServerManager.UserPhotoCallback {
    final FriendAcceptCallback acceptCallback;

    EmptyBitmapCallback(FriendAcceptCallback acceptCallback) {
        this.acceptCallback = acceptCallback;
    }

    @Override
    public void onPhotoReady(Bitmap userBitmap, String userPhotoPath) {
    }

    @Override
    public void onPhotoFailed() {
    }
}
