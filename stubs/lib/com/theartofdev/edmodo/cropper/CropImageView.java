// Stand-in for the unserved image-cropper library: the preview view of CropImageActivity (the crop result,
// clipped to an oval for CropShape.OVAL) and the option enums.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    /** When crop guidelines are drawn; the stand-in has no crop window and draws none (= OFF). */
    public enum Guidelines { OFF, ON_TOUCH, ON }

    public enum CropShape { RECTANGLE, OVAL }

    private CropShape cropShape = CropShape.RECTANGLE;
    private final Path clip = new Path();
    private final RectF bounds = new RectF();

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setCropShape(CropShape shape) {
        cropShape = shape == null ? CropShape.RECTANGLE : shape;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (cropShape == CropShape.OVAL && getDrawable() != null) {
            // clip to the oval inscribed in the displayed picture
            bounds.set(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
            getImageMatrix().mapRect(bounds);
            bounds.offset(getPaddingLeft(), getPaddingTop());
            clip.reset();
            clip.addOval(bounds, Path.Direction.CW);
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
    }
}
