/*
 * Shows one chat image full screen in a zoomable view, and a tap on the surrounding container
 * closes it. The intent's messageContent is read once in onCreate. A long string is decoded in
 * place as Base64, a short one is passed as a key to SocialDatabaseHelper.loadBitmap, and both
 * paths end in showImage on the main thread.
 */
package com.obdalix.android.features.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;

import com.obdalix.android.R;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.zolad.zoominimageview.ZoomInImageView;

/** Shows a chat image full screen: inline Base64 data as sent, or an image key loaded from the message image store. */
public class ChatImageViewActivity extends Activity {

    private ZoomInImageView zoomImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_image_view);

        zoomImageView = findViewById(R.id.mainImageView);
        zoomImageView.setClickable(true);
        findViewById(R.id.container).setOnClickListener(v -> finish());

        String content = getIntent().getStringExtra("messageContent");
        // With no content there is nothing to show, so the screen closes at once.
        if (content == null || content.length() == 0) {
            finish();
            return;
        }

        // Length alone picks the path: more than 100 characters is taken as inline image data, 100
        // or fewer as a key.
        if (content.length() > 100) {
            showImage(decode(content));
        } else {
            SocialDatabaseHelper.getInstance(this).loadBitmap(this, content, new DNAServerManager.UserPhotoCallback() {
                @Override
                public void onPhotoReady(Bitmap bitmap, String key) {
                    runOnUiThread(() -> showImage(bitmap));
                }

                @Override
                public void onPhotoFailed() {
                    runOnUiThread(() -> showImage(null));
                }
            });
        }
    }

    private static Bitmap decode(String base64) {
        try {
            // Base64.decode throws IllegalArgumentException on malformed input, which becomes null
            // here; bytes that are not an image make decodeByteArray return null as well.
            byte[] data = Base64.decode(base64, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private void showImage(Bitmap bitmap) {
        // A null bitmap, from a failed decode or load, hides the image view and leaves the screen
        // open until a tap closes it.
        if (bitmap == null) {
            zoomImageView.setVisibility(View.GONE);
            return;
        }
        zoomImageView.setImageBitmap(bitmap);
        zoomImageView.setVisibility(View.VISIBLE);
    }
}
