/*
 * Draws a looping wheel of strings and turns drags and flings into a fractional scroll position
 * measured in items. The gesture listener built in configure moves that position directly while
 * dragging and hands flings to a Scroller that works in pixels. computeScroll copies the scroller
 * back into the position on each frame. When motion ends, snap aligns the wheel to the nearest
 * whole item, records the wrapped index and notifies the listener. The settling flag marks that
 * the scroller owns the motion and that snap must run once it stops.
 */
package com.obdalix.android.shared.utils.TimeWheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/** Endless wheel picker: the items loop round, a drag or fling settles on one and the listener is told its index. */
public class LoopView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> items = new ArrayList<>();
    private OnWheelChangeListener listener;
    private Paint centerPaint;
    private Paint outerPaint;
    private Paint linePaint;
    private GestureDetector gestureDetector;
    private Scroller scroller;
    private float textSizePx;
    /**
     * Fractional item index at the centre line; it may run past either end of the list while
     * moving and is wrapped back only when snap commits.
     */
    private float position;
    private int selectedIndex;
    private boolean settling;

    public LoopView(Context context) {
        super(context);
        configure();
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        configure();
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        configure();
    }

    public void initView() {
        configure();
    }

    public void configure() {
        // Fills in the 16sp default only when no size is set yet, so calling initView after
        // setTextSize keeps the chosen size.
        if (textSizePx == 0) {
            textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        }
        centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        centerPaint.setColor(Color.BLACK);
        centerPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setTextSize(textSizePx);
        outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outerPaint.setColor(Color.GRAY);
        outerPaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(textSizePx);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(Color.LTGRAY);
        scroller = new Scroller(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                settling = false;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Dragging up gives a positive distanceY, which moves toward later items.
                position += distanceY / itemHeight();
                invalidate();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                int start = Math.round(position * itemHeight());
                // Negating velocityY keeps the fling in the same direction as a drag. The scroller
                // starts from the current position in pixels, and its bounds are wide enough that
                // the looping wheel is effectively unbounded.
                scroller.fling(0, start, 0, (int) -velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
                settling = true;
                invalidate();
                return true;
            }
        });
    }

    public void setTextSize(int size) {
        textSizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics());
        if (centerPaint != null) {
            centerPaint.setTextSize(textSizePx);
            outerPaint.setTextSize(textSizePx);
        }
        requestLayout();
        invalidate();
    }

    public void setArrayList(List<String> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        setInitPosition(selectedIndex);
    }

    public void setInitPosition(int initPosition) {
        // wrap divides by the item count, so with no items the index is stored as given and only
        // wrapped once setArrayList supplies items.
        selectedIndex = items.isEmpty() ? initPosition : wrap(initPosition);
        position = selectedIndex;
        if (scroller != null) {
            scroller.forceFinished(true);
        }
        settling = false;
        invalidate();
    }

    public void setListener(OnWheelChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedItem() {
        return selectedIndex;
    }

    private float itemHeight() {
        return textSizePx * 2f;
    }

    private int wrap(int index) {
        int size = items.size();
        // Adding size before the second modulo keeps negative indexes in range: with 5 items, -1
        // gives 4 and 7 gives 2.
        return ((index % size) + size) % size;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Leaves room for five rows: at a 32px text size each row is 64px, so the height is 320px
        // plus padding.
        int height = (int) Math.ceil(itemHeight() * VISIBLE_ITEMS) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (items.isEmpty()) {
            return;
        }
        float itemHeight = itemHeight();
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);

        // One extra row beyond the two on each side of centre is drawn, so rows sliding in at the
        // edges appear.
        int first = (int) Math.floor(position) - VISIBLE_ITEMS / 2 - 1;
        int last = (int) Math.ceil(position) + VISIBLE_ITEMS / 2 + 1;
        for (int k = first; k <= last; k++) {
            float y = centerY + (k - position) * itemHeight;
            float distance = Math.abs(k - position);
            Paint paint = distance < 0.5f ? centerPaint : outerPaint;
            // Rows fade with distance from centre, down to 20%: a row two items away gets 255 × (1
            // − 2/3.5) ≈ 109.
            paint.setAlpha((int) (255 * Math.max(0.2f, 1f - distance / (VISIBLE_ITEMS / 2f + 1))));
            canvas.drawText(items.get(wrap(k)), centerX, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
        // Both paints are shared across rows, so the alpha set for each row is reset after
        // drawing.
        centerPaint.setAlpha(255);
        outerPaint.setAlpha(255);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (items.isEmpty()) {
            return super.onTouchEvent(event);
        }
        boolean handled = gestureDetector.onTouchEvent(event);
        int action = event.getActionMasked();
        // gestureDetector runs first, so a fling that ends this gesture has already set settling,
        // and the snap is left to computeScroll when the fling stops.
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && !settling) {
            snap();
        }
        if (action == MotionEvent.ACTION_UP) {
            performClick();
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            position = scroller.getCurrY() / itemHeight();
            invalidate();
        } else if (settling) {
            settling = false;
            snap();
        }
    }

    private void snap() {
        float itemHeight = itemHeight();
        int target = Math.round(position);
        int startY = Math.round(position * itemHeight);
        int endY = Math.round(target * itemHeight);
        // When the pixel positions differ, the wheel first animates there for 200ms. computeScroll
        // calls snap again when that finishes, and by then startY equals endY.
        if (startY != endY) {
            scroller.startScroll(0, startY, 0, endY - startY, 200);
            settling = true;
            invalidate();
            return;
        }
        position = target;
        selectedIndex = wrap(target);
        // Resetting the position to the wrapped index keeps it from growing without limit over
        // repeated loops.
        position = selectedIndex;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selectedIndex);
            listener.onChanged(selectedIndex);
        }
    }
}
