/*
 * Shows one user photo full screen in a zoomable view, using the key from the "PhotoID" extra, and
 * closes on a tap anywhere in the container.
 */
package com.obdalix.android.features.social;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.obdalix.android.R;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.zolad.zoominimageview.ZoomInImageView;

public class ProfilePictureActivity extends Activity {

    ZoomInImageView zoomImageView;

    private void setupImage() {
        zoomImageView = findViewById(R.id.mainImageView);
        zoomImageView.setClickable(true);

        String photoKey = getIntent().getStringExtra("PhotoID");
        // Without a key there is nothing to load, so the screen closes at once.
        if (photoKey == null) {
            finish();
            return;
        }

        // The callback may arrive off the main thread, so both outcomes post their view changes
        // with `runOnUiThread`; a failed load hides the image view.
        DNAServerManager.loadUserPhoto(this, photoKey, new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(final Bitmap bitmap, String photoKey) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zoomImageView.setImageBitmap(bitmap);
                        zoomImageView.setVisibility(View.VISIBLE);
                    }
                });
            }

            @Override
            public void onPhotoFailed() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        zoomImageView.setVisibility(View.GONE);
                    }
                });
            }
        });

        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_picture);

        setupImage();
    }
}
