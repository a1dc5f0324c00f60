// Stand-in for the unserved FancyButton library: a button made of an optional icon and a text label.
// From layout XML it reads android:text, android:textColor and android:textSize.
package mehdi.sakout.fancybuttons;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {

    private final ImageView iconView;
    private final TextView textView;
    private String text = "";

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FancyButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        setFocusable(true);

        iconView = new ImageView(context);
        iconView.setVisibility(GONE);
        iconView.setDuplicateParentStateEnabled(true);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setDuplicateParentStateEnabled(true);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
            CharSequence xmlText = a.getText(0);
            a.recycle();
            if (xmlText != null) {
                setText(xmlText);
            }
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textColor});
            ColorStateList color = a.getColorStateList(0);
            a.recycle();
            if (color != null) {
                textView.setTextColor(color);
            }
            a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.textSize});
            int size = a.getDimensionPixelSize(0, -1);
            a.recycle();
            if (size > 0) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
            }
        }
        setEnabled(isEnabled()); // reflect android:enabled on the label and icon
    }

    public void setText(CharSequence value) {
        text = value == null ? "" : value.toString();
        textView.setText(text);
    }

    /** The label as last set (plain text). */
    public String getText() {
        return text;
    }

    /** Shows {@code resId} as the icon, left of the label. */
    public void setIconResource(int resId) {
        iconView.setImageResource(resId);
        iconView.setVisibility(VISIBLE);
    }

    public void setIconPadding(int left, int top, int right, int bottom) {
        iconView.setPadding(left, top, right, bottom);
    }

    /** Recolours the background; a shape background (e.g. rounded corners) keeps its shape. */
    @Override
    public void setBackgroundColor(int color) {
        Drawable background = getBackground();
        if (background instanceof GradientDrawable) {
            ((GradientDrawable) background.mutate()).setColor(color);
        } else {
            super.setBackgroundColor(color);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.setEnabled(enabled);
        }
        setAlpha(enabled ? 1f : 0.5f);
    }
}
