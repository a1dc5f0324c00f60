/*
 * ViewPager that overrides measuring so its height comes from its children rather than from the
 * incoming height spec.
 */
package com.obdalix.android.features.share;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class WrapContentViewPager extends ViewPager
{
    public WrapContentViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    // sizes the pager to the height of its tallest child
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        try {
            int height = 0;
            for (int i = 0; i < getChildCount(); i++)
            {
                View child = getChildAt(i);
                // UNSPECIFIED lets each child report its natural height. With children of 200 and
                // 350 pixels the pager gets exactly 350, and with no children it gets 0.
                child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                int h = child.getMeasuredHeight();
                if (h > height)
                    height = h;
            }
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
       } catch (IllegalStateException e) {
        }


        // If measuring a child throws IllegalStateException, the original height spec is passed on
        // unchanged.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
