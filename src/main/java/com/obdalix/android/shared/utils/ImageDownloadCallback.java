/*
 * Handles the HTTP response for a product image. On success it decodes the body into a bitmap,
 * saves it to the cache under the image key, records the response ETag, and posts a main-thread
 * task that shows the cached image. On an unsuccessful status it closes the response and posts a
 * task that shows a placeholder.
 */
package com.obdalix.android.shared.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.obdalix.android.dataTypes.dataBase.PreferenceManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.io.InputStream;

class ImageDownloadCallback implements Callback {
    final Context context;
    final ImageView imageView;
    final String imageKey;

    ImageDownloadCallback(String imageKey, Context context, ImageView imageView) {
        this.imageKey = imageKey;
        this.context = context;
        this.imageView = imageView;
    }

    @Override
    public void onFailure(Call httpCall, IOException iOException) {
    }

    @Override
    public void onResponse(Call httpCall, Response httpResponse) {
        if (httpResponse.isSuccessful()) {
            Bitmap bitmap = null;
            InputStream inputStream = null;
            try {
                inputStream = httpResponse.body().byteStream();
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
            // The bitmap is null if the body could not be decoded or reading failed, and it is
            // still passed to the cache.
            DNAServerManager.saveBitmapToCache(bitmap, this.imageKey, this.context);
            String eTag = httpResponse.headers().get("ETag");
            if (eTag != null) {
                PreferenceManager.getInstance().setProductImageETagLog(this.imageKey, eTag);
            }
            // Views may be changed only on the main thread, so the display step is posted to the
            // main looper instead of being run here.
            new Handler(Looper.getMainLooper()).post(new DisplayImageRunnable(this));
            return;
        }
        httpResponse.close();
        new Handler(Looper.getMainLooper()).post(new ShowPlaceholderRunnable(this));
    }
}
