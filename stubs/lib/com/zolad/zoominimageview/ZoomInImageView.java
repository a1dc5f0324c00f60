// Stand-in for the unserved ZoomInImageView library: a plain ImageView (callers use only ImageView members).
package com.zolad.zoominimageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class ZoomInImageView extends AppCompatImageView {

    public ZoomInImageView(Context context) {
        super(context);
    }

    public ZoomInImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ZoomInImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
