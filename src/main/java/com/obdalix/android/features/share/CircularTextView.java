/*
 * Draws a filled circle with an outer ring behind the text of a text view, sized to the larger of
 * its width and height.
 */
package com.obdalix.android.features.share;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CircularTextView extends AppCompatTextView {
    /**
     * Both colours stay 0, fully transparent, until a setter is called.
     */
    int solidColor;
    int strokeColor;
    private float strokeWidth;


    public CircularTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CircularTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Paints a strokeColor circle at full radius, then a solidColor one inset by strokeWidth, so
     * the outer colour shows as a ring; a 40x30 view gives diameter 40 and radius 20, a 6 px
     * stroke leaves a 14 px inner circle, and super.draw puts the text on top.
     */
    @Override
    public void draw(Canvas canvas) {
        Paint solidCircleColor = new Paint();
        solidCircleColor.setColor(solidColor);
        solidCircleColor.setFlags(Paint.ANTI_ALIAS_FLAG);
        Paint strokeCircleColor = new Paint();
        strokeCircleColor.setColor(strokeColor);
        strokeCircleColor.setFlags(Paint.ANTI_ALIAS_FLAG);

        int h = this.getHeight();
        int w = this.getWidth();
        int diameter = (h > w ? h : w);
        int radius = diameter / 2;
        if (h != w) {
            setHeight(diameter);
            setWidth(diameter);
        }
        canvas.drawCircle(radius, radius, radius, strokeCircleColor);
        canvas.drawCircle(radius, radius, radius - strokeWidth, solidCircleColor);
        super.draw(canvas);
    }

    /**
     * Color.parseColor accepts strings such as "#RRGGBB" and throws IllegalArgumentException for
     * text it cannot parse.
     */
    public void setSolidColor(String color) {
        this.solidColor = Color.parseColor(color);
    }

    public void setSolidColor(int color) {
        this.solidColor = color;
    }

    public void setStrokeColor(String color) {
        this.strokeColor = Color.parseColor(color);
    }

    public void setStrokeColor(int color) {
        this.strokeColor = color;
    }

    /**
     * Converts dp to pixels by screen density, so 2 dp at density 3.0 gives a 6 px ring.
     */
    public void setStrokeWidth(int dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        this.strokeWidth = scale * dp;
    }
}
