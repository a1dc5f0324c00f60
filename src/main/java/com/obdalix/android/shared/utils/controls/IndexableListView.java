/*
 * Draws the adapter's section labels in a strip along the right edge and turns touches in that
 * strip into list jumps. setAdapter captures the SectionIndexer and its sections once. The
 * fast-scroll switch turns the strip on or off in place of the platform fast scroller. A touch
 * that starts in the strip is taken from the child rows by onInterceptTouchEvent. While the
 * indexing flag is set, each move selects the section under the finger; touches elsewhere go to
 * normal list handling.
 */
package com.obdalix.android.shared.utils.controls;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * ListView with an index bar of the adapter's sections along its right edge; touching a letter
 * jumps to the first row of that section.
 */
public class IndexableListView extends ListView {

    private boolean indexEnabled;
    private SectionIndexer indexer;
    private Object[] sections;
    private final Paint indexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float indexBarWidth;
    private boolean indexing;

    public IndexableListView(Context context) {
        super(context);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public IndexableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        indexBarWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, context.getResources().getDisplayMetrics());
        indexPaint.setColor(Color.DKGRAY);
        indexPaint.setTextAlign(Paint.Align.CENTER);
        indexPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, context.getResources().getDisplayMetrics()));
        setWillNotDraw(false);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        indexEnabled = enabled;
        invalidate();
    }

    @Override
    public boolean isFastScrollEnabled() {
        return indexEnabled;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
        if (adapter instanceof SectionIndexer) {
            indexer = (SectionIndexer) adapter;
            // Sections are read only here, so a change in the adapter's sections shows only after
            // setAdapter is called again.
            sections = indexer.getSections();
        } else {
            indexer = null;
            sections = null;
        }
    }

    private boolean hasIndex() {
        return indexEnabled && indexer != null && sections != null && sections.length > 0;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The strip is drawn after the children so the labels sit over the rows.
        super.dispatchDraw(canvas);
        if (!hasIndex()) {
            return;
        }
        float top = getPaddingTop();
        // The inner height is split evenly: 500px for 26 sections gives about 19.2px per label.
        float sectionHeight = (getHeight() - top - getPaddingBottom()) / (float) sections.length;
        float x = getWidth() - getPaddingRight() - indexBarWidth / 2;
        for (int i = 0; i < sections.length; i++) {
            float y = top + sectionHeight * i + sectionHeight / 2 - (indexPaint.descent() + indexPaint.ascent()) / 2;
            canvas.drawText(String.valueOf(sections[i]), x, y, indexPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Claiming a down inside the strip keeps the rows from starting a press or scroll, and the
        // rest of that gesture then comes to onTouchEvent.
        if (hasIndex() && ev.getActionMasked() == MotionEvent.ACTION_DOWN && inIndexBar(ev.getX())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (hasIndex()) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    if (inIndexBar(ev.getX())) {
                        indexing = true;
                        jumpToSection(ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Once a gesture has started in the strip, moves keep jumping even if the
                    // finger drifts left of it.
                    if (indexing) {
                        jumpToSection(ev.getY());
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (indexing) {
                        indexing = false;
                        return true;
                    }
                    break;
            }
        }
        return super.onTouchEvent(ev);
    }

    private boolean inIndexBar(float x) {
        // The strip is the 20dp band left of the right padding, and the right padding itself also
        // counts as strip.
        return x >= getWidth() - getPaddingRight() - indexBarWidth;
    }

    private void jumpToSection(float y) {
        float top = getPaddingTop();
        float sectionHeight = (getHeight() - top - getPaddingBottom()) / (float) sections.length;
        // With top padding 10 and 19.2px sections, y = 100 gives 90 / 19.2 ≈ 4.7, truncated to
        // section 4. Touches above or below the strip are clamped to the first or last section.
        int section = (int) ((y - top) / sectionHeight);
        section = Math.max(0, Math.min(sections.length - 1, section));
        setSelection(indexer.getPositionForSection(section));
    }
}
