// Stand-in for the unserved image-cropper library: builder that starts CropImageActivity for a picture and
// reads its result (the Uri of the cropped JPEG in the cache dir).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.Nullable;

public final class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    /** Result code of CropImageActivity when the picture could not be loaded, cropped or saved. */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "cropper.source";
    static final String EXTRA_TITLE = "cropper.title";
    static final String EXTRA_BUTTON_TITLE = "cropper.buttonTitle";
    static final String EXTRA_SHAPE = "cropper.shape";
    static final String EXTRA_FIX_ASPECT_RATIO = "cropper.fixAspectRatio";
    static final String EXTRA_PADDING_RATIO = "cropper.paddingRatio";
    static final String EXTRA_REQUESTED_WIDTH = "cropper.requestedWidth";
    static final String EXTRA_REQUESTED_HEIGHT = "cropper.requestedHeight";
    static final String EXTRA_RESULT_URI = "cropper.resultUri";
    static final String EXTRA_RESULT_ERROR = "cropper.resultError";

    private CropImage() {
    }

    /** Starts building a crop of the picture at {@code uri} (file:// or content://). */
    public static ActivityBuilder activity(@Nullable Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** The result delivered to onActivityResult for CROP_IMAGE_ACTIVITY_REQUEST_CODE, or null without data. */
    @Nullable
    public static ActivityResult getActivityResult(@Nullable Intent data) {
        if (data == null) {
            return null;
        }
        return new ActivityResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static final class ActivityBuilder {
        private final Uri source;
        private CharSequence activityTitle;
        private CharSequence cropButtonTitle;
        private CropImageView.CropShape cropShape = CropImageView.CropShape.RECTANGLE;
        private boolean fixAspectRatio;
        private float initialCropWindowPaddingRatio;
        private int requestedWidth;
        private int requestedHeight;

        private ActivityBuilder(Uri source) {
            this.source = source;
        }

        /** The stand-in shows the crop result, not a crop window, so no guidelines are ever drawn (= OFF). */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            activityTitle = title;
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            cropShape = shape;
            return this;
        }

        /** true: the crop keeps the requested size's aspect ratio (1:1 when no size is requested), centred. */
        public ActivityBuilder setFixAspectRatio(boolean fix) {
            fixAspectRatio = fix;
            return this;
        }

        /** Share of the width/height left out on each side of the crop (0 = the whole picture). */
        public ActivityBuilder setInitialCropWindowPaddingRatio(float ratio) {
            if (ratio < 0 || ratio >= 0.5f) {
                throw new IllegalArgumentException("padding ratio must be in [0, 0.5)");
            }
            initialCropWindowPaddingRatio = ratio;
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            cropButtonTitle = title;
            return this;
        }

        /** Scales the result down so that it fits in width x height (it is never scaled up). */
        public ActivityBuilder setRequestedSize(int width, int height) {
            requestedWidth = width;
            requestedHeight = height;
            return this;
        }

        private Intent intent(Context context) {
            Intent intent = new Intent(context, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_TITLE, activityTitle);
            intent.putExtra(EXTRA_BUTTON_TITLE, cropButtonTitle);
            intent.putExtra(EXTRA_SHAPE, cropShape);
            intent.putExtra(EXTRA_FIX_ASPECT_RATIO, fixAspectRatio);
            intent.putExtra(EXTRA_PADDING_RATIO, initialCropWindowPaddingRatio);
            intent.putExtra(EXTRA_REQUESTED_WIDTH, requestedWidth);
            intent.putExtra(EXTRA_REQUESTED_HEIGHT, requestedHeight);
            return intent;
        }

        /** The result comes back to {@code activity}'s onActivityResult with CROP_IMAGE_ACTIVITY_REQUEST_CODE. */
        public void start(Activity activity) {
            activity.startActivityForResult(intent(activity), CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static final class ActivityResult {
        private final Uri uri;
        private final Exception error;

        ActivityResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /** file:// Uri of the cropped JPEG, or null on error. */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
