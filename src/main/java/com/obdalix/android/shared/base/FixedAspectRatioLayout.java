/*
 * Frame layout that shrinks its measured size to a fixed ratio read from XML attributes. The ratio
 * integers are read once at construction, and onMeasure then forces both dimensions to exact
 * sizes.
 */
package com.obdalix.android.shared.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.obdalix.android.R;

public class FixedAspectRatioLayout extends FrameLayout {
	private int heightRatio;
	private int widthRatio;
	public FixedAspectRatioLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		readAttributes(context, attrs);
	}


	private void readAttributes(Context context, AttributeSet attrs){
		TypedArray a=context.obtainStyledAttributes(attrs, R.styleable.FixedAspectRatioLayout);
        // Styleable index 1 goes to heightRatio and index 0 to widthRatio, and each defaults to 1
        // when unset. Both serve as divisors below, so neither may be zero.
        heightRatio=a.getInt(1,1);
		widthRatio=a.getInt(0,1);
		a.recycle();
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The usual way to get the specified dimensions from the layout.
	    // It may be one of a specific number of pixels,
	    // fill_parent (full width/height of the screen minus padding),
	    // or wrap_content.
	    int specifiedWidth = MeasureSpec.getSize(widthMeasureSpec);
	    int specifiedHeight = MeasureSpec.getSize(heightMeasureSpec);
	    int finalWidth;
	    int finalHeight;

	    // Worked case with widthRatio 16, heightRatio 9, width 900 and height 600: hFromW =
	    // 900*16/9 = 1600, which exceeds 600. The first branch then gives width 9*600/16 = 337
	    // (integer division) and height 600.
	    int hFromW = specifiedWidth * widthRatio / heightRatio;

	    if (hFromW>specifiedHeight) {
	        finalWidth = heightRatio * specifiedHeight / widthRatio;
	        finalHeight = specifiedHeight;
	    } else {
	        finalWidth = specifiedWidth;
	        finalHeight = hFromW;
	    }

	    // Both sizes are passed as EXACTLY, so the frame and its children are measured at the
	    // computed size.
	    super.onMeasure(
	            MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY),
	            MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
	            );
	}

	public FixedAspectRatioLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

}
