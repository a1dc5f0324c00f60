/*
 * Keeps a photo file path and a captured-image URI across activity recreation by saving them as
 * strings in the instance-state bundle and reading them back. Only non-null values are saved, and
 * restore checks each key, so a value that was never set stays null after recreation.
 */
package com.obdalix.android.features.more;

import android.net.Uri;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class CameraActivity extends AppCompatActivity {

    private String mCurrentPhotoPath = null ;
    private Uri mCapturedImageURI = null;


    @Override
    protected void onRestoreInstanceState(Bundle saveBundle) {
        if (saveBundle.containsKey("mCurrentPhotoPath")) {
            mCurrentPhotoPath = saveBundle.getString("mCurrentPhotoPath");
        }

        if (saveBundle.containsKey("mCapturedImageURI")) {
            // A Uri is not put into the bundle directly; its string form is stored and parsed back
            // here.
            Uri uri = (Uri) Uri.parse(saveBundle.getString("mCapturedImageURI"));
            mCapturedImageURI = uri;
        }
        super.onRestoreInstanceState(saveBundle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        if (mCurrentPhotoPath != null) {
            outState.putString("mCurrentPhotoPath", mCurrentPhotoPath);
        }
        if (mCapturedImageURI != null) {
            outState.putString("mCapturedImageURI", mCapturedImageURI.toString());
        }
        super.onSaveInstanceState(outState);
    }

}
