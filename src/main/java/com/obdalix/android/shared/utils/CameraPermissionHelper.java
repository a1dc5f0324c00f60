/*
 * Checks the camera permission and starts an asynchronous request when it is missing, returning
 * true only when the camera can be used right now.
 */
package com.obdalix.android.shared.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

public class CameraPermissionHelper {
    /**
     * Returns true on API levels below M, where permissions are granted at install, or when the
     * permission is already granted. Otherwise it starts the request and returns false, and the
     * outcome arrives later in the activity's permission-result callback with request code 1. The
     * context is cast to Activity, so passing any other Context throws ClassCastException.
     */
    public static boolean requestCameraPermission(final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Should we show an explanation?
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context,
                        Manifest.permission.CAMERA)) {
                    // Show an explanation to the user *asynchronously* -- don't block
                    // this thread waiting for the user's response! After the user
                    // sees the explanation, try again to request the permission.

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    // When a rationale is due, the request is made only from the positive button.
                    // The dialog is cancelable, so dismissing it makes no request, and the method
                    // still returns false.
                    builder.setCancelable(true);
                    builder.setTitle("Camera Access");
                    builder.setMessage("This allows you to take photos in the App");
                    builder.setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                @Override
                                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                                public void onClick(DialogInterface dialog, int id) {
                                    ActivityCompat.requestPermissions((Activity) context,
                                            new String[]{Manifest.permission.CAMERA},
                                            1);
                                }
                            });
                    builder.create().show();

                } else {

                    // No explanation needed, we can request the permission.

                    ActivityCompat.requestPermissions((Activity) context,
                            new String[]{Manifest.permission.CAMERA},
                            1);

                }
                return false;
            } else {
                return true;
            }
        } else
            return true;
    }
}
