package com.obdalix.android.shared.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

import e.c0;
import e.e_2;
import e.f_2;

import java.io.IOException;
import java.io.InputStream;

class ImageDownloadCallback implements f_2 {
    final Context context;
    final ImageView imageView;
    final String imageKey;

    ImageDownloadCallback(String str, Context context, ImageView imageView) {
        this.imageKey = str;
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void onFailure(e_2 httpCall, IOException iOException) {
    }

    @Override
    public void onResponse(e_2 httpCall, c0 httpResponse) {
        if (httpResponse.w()) {
            Bitmap bitmap = null;
            InputStream inputStream = null;
            try {
                inputStream = httpResponse.a().a();
                if (inputStream != null) {
                    bitmap = BitmapFactory.decodeStream(inputStream);
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
            } catch (Throwable th) {
                throw th;
            }
            DNAServerManager.saveBitmapToCache(bitmap, this.imageKey, this.context);
            String b = httpResponse.v().b("ETag");
            if (b != null) {
                PreferenceManager.getInstance().setProductImageETagLog(this.imageKey, b);
            }
            new Handler(Looper.getMainLooper()).post(new DisplayImageRunnable(this));
            return;
        }
        new Handler(Looper.getMainLooper()).post(new ShowPlaceholderRunnable(this));
    }
}
