/*
 * Provides small UI helpers: a null-tolerant toString, hiding the soft keyboard, and loading
 * images with Glide only while the context is still usable.
 */
package com.obdalix.android.shared.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdalix.android.R;

import java.io.File;

public class UiUtils {

    public static String toStringOrEmpty(Object o) {
        return o != null ? o.toString() : "";
    }

    public static void hideKeyboard(Activity activity) {
        // The content view's window token identifies the window whose keyboard is hidden.
        View view = activity.findViewById(android.R.id.content);
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean fileExists(Context context, String filePath) {
        File file = new File(filePath);
        return file.exists();
    }

    public static void loadBitmap(Context context, Bitmap bitmap, ImageView iv) {
        // Loads only when the context is non-null and, if it is an Activity, not finishing;
        // otherwise the call does nothing.
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            Glide.with(context).load(bitmap).into(iv);
        }
    }

    public static void loadCachedImage(Context context, String imageName, ImageView iv) {
        RequestOptions requestOptions;
        if (context != null && (!(context instanceof Activity) || !((Activity) context).isFinishing())) {
            // Images are expected as imageName.jpg directly in the cache directory. A missing file
            // shows the dna_image drawable at once, and an existing file shows that drawable as
            // the placeholder while Glide loads.
            String imagePath = context.getCacheDir() + "/" + imageName + ".jpg";
            if (fileExists(context, imagePath)) {
                requestOptions = new RequestOptions();
                requestOptions.placeholder(R.drawable.dna_image);
                Glide.with(context).load(imagePath).apply(requestOptions).into(iv);
            } else {
                iv.setImageDrawable(context.getDrawable(R.drawable.dna_image));
            }
        }
    }
}
