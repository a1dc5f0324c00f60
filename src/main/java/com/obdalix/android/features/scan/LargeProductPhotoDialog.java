/*
 * Shows one image full size in a popup dialog with a close button. The static show helper builds
 * the dialog, stores the image URL and shows it. The dialog's onCreate then inflates the layout
 * and asks DNAServerManager.loadProfileImage to fill the image view from that URL, so the URL has
 * to be set before the first show.
 */
package com.obdalix.android.features.scan;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.obdalix.android.R;
import com.obdalix.android.shared.utils.DNAServerManager;

public class LargeProductPhotoDialog extends Dialog {

    private static final String TAG = LargeProductPhotoDialog.class.getSimpleName();

    /**
     * Stays null until show sets it, and is read only in onCreate.
     */
    private String imageUrl = null;

    private ImageButton closeButton;

    private ImageView photoView;

    public LargeProductPhotoDialog(@NonNull Context context) {
        super(context);
    }

    public static LargeProductPhotoDialog show(Context context, String imageUrl) {
        final LargeProductPhotoDialog dialog = new LargeProductPhotoDialog(context);
        dialog.imageUrl = imageUrl;
        dialog.show();

        return dialog;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popup_large_product_photo);

        photoView = findViewById(R.id.image);

        closeButton = findViewById(R.id.close_button);

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // This runs after the views are found so that the loader has a target view; a null
        // imageUrl is passed on unchanged.
        DNAServerManager.loadProfileImage(getContext(), imageUrl, photoView);
    }
}
