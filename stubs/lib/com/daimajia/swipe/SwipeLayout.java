// Stand-in for the unserved swipe-layout library: a row whose surface (last child) slides sideways to
// reveal the bottom view(s) behind it, reporting open/close to listeners.
package com.daimajia.swipe;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The last child is the surface; every other child is a bottom view, placed at the right edge (revealed
 * by a drag to the left) unless its layout_gravity is left/start (revealed by a drag to the right).
 */
public class SwipeLayout extends FrameLayout {

    /** How the bottom view appears: sliding in with the surface, or lying still under it. */
    public enum ShowMode { LayDown, PullOut }

    /**
     * Only these four callbacks exist in this stub, while the library's SwipeListener also
     * declares onUpdate and onHandRelease.
     */
    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    public interface DoubleClickListener {
        /** @param surface true when the double tap hit the surface, false when it hit a bottom view */
        void onDoubleClick(SwipeLayout layout, boolean surface);
    }

    private static final int ANIMATION_MS = 200;

    private final List<SwipeListener> swipeListeners = new ArrayList<>();
    private DoubleClickListener doubleClickListener;
    private ShowMode showMode = ShowMode.PullOut;

    /** Horizontal offset of the surface: negative = moved left (right bottom shown), positive = moved right. */
    private int offset;
    private ValueAnimator animator;

    private final int touchSlop;
    private final int minFlingVelocity;
    private final GestureDetector gestureDetector;
    private VelocityTracker velocityTracker;
    private float downX, downY;
    private int offsetAtDown;
    private boolean dragging;
    private boolean closeOnUp;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 4;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.onDoubleClick(SwipeLayout.this, isOnSurface(e.getX(), e.getY()));
                }
                return true;
            }
        });
    }

    public void setShowMode(ShowMode mode) {
        showMode = mode == null ? ShowMode.PullOut : mode;
        positionChildren();
    }

    public void addSwipeListener(SwipeListener listener) {
        if (listener != null && !swipeListeners.contains(listener)) {
            swipeListeners.add(listener);
        }
    }

    public void removeAllSwipeListener() {
        swipeListeners.clear();
    }

    public void setOnDoubleClickListener(DoubleClickListener listener) {
        doubleClickListener = listener;
    }

    /** Slides the surface back over the bottom views; smooth = animated. */
    public void close(boolean smooth) {
        settleTo(0, smooth);
    }

    // ---- layout ----

    private View surface() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    /**
     * Bottom views here can only sit at the left or right edge and are revealed by horizontal
     * drags, whereas the library also supports top and bottom edges with vertical drags.
     */
    private boolean isLeftBottom(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
            return false;
        }
        int absolute = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return absolute == Gravity.LEFT;
    }

    /** Width that a drag in the direction of {@code direction} (sign) may reveal. */
    private int revealWidth(int direction) {
        int width = 0;
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            boolean left = isLeftBottom(child);
            if ((direction < 0 && !left) || (direction > 0 && left)) {
                width = Math.max(width, child.getWidth());
            }
        }
        return width;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int limit = revealWidth(offset);
        if (Math.abs(offset) > limit) {
            offset = offset < 0 ? -limit : limit;
        }
        positionChildren();
    }

    private void positionChildren() {
        View surface = surface();
        if (surface == null) {
            return;
        }
        surface.setTranslationX(offset);
        int innerLeft = getPaddingLeft();
        int innerRight = getWidth() - getPaddingRight();
        for (int i = 0; i < getChildCount() - 1; i++) {
            View child = getChildAt(i);
            int width = child.getWidth();
            int targetLeft;
            if (isLeftBottom(child)) {
                targetLeft = showMode == ShowMode.PullOut ? innerLeft + offset - width : innerLeft;
            } else {
                targetLeft = showMode == ShowMode.PullOut ? innerRight + offset : innerRight - width;
            }
            child.setTranslationX(targetLeft - child.getLeft());
        }
    }

    private void applyOffset(int newOffset) {
        int old = offset;
        if (old != 0 && newOffset != 0 && (old < 0) != (newOffset < 0)) {
            applyOffset(0); // crossing sides passes through closed
            old = 0;
        }
        if (old == newOffset) {
            return;
        }
        offset = newOffset;
        positionChildren();
        List<SwipeListener> listeners = new ArrayList<>(swipeListeners);
        boolean wasOpen = old != 0 && Math.abs(old) == revealWidth(old);
        if (old == 0) {
            for (SwipeListener l : listeners) l.onStartOpen(this);
        } else if (wasOpen && Math.abs(newOffset) < Math.abs(old)) {
            for (SwipeListener l : listeners) l.onStartClose(this);
        }
        if (newOffset == 0) {
            for (SwipeListener l : listeners) l.onClose(this);
        } else if (Math.abs(newOffset) == revealWidth(newOffset)) {
            for (SwipeListener l : listeners) l.onOpen(this);
        }
    }

    private void settleTo(int target, boolean smooth) {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (!smooth || offset == target || !isAttachedToWindow()) {
            applyOffset(target);
            return;
        }
        ValueAnimator a = ValueAnimator.ofInt(offset, target);
        a.setDuration(ANIMATION_MS);
        a.addUpdateListener(animation -> applyOffset((Integer) animation.getAnimatedValue()));
        a.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animator == animation) {
                    animator = null;
                }
            }
        });
        animator = a;
        a.start();
    }

    // ---- touch ----

    private boolean isOnSurface(float x, float y) {
        View surface = surface();
        if (surface == null) {
            return false;
        }
        float left = surface.getLeft() + surface.getTranslationX();
        return x >= left && x < left + surface.getWidth() && y >= surface.getTop() && y < surface.getBottom();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        gestureDetector.onTouchEvent(ev);
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            velocityTracker.clear();
        }
        if (velocityTracker != null) {
            velocityTracker.addMovement(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private void startGesture(MotionEvent ev) {
        downX = ev.getX();
        downY = ev.getY();
        offsetAtDown = offset;
        dragging = false;
        closeOnUp = false;
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    /** Starts a drag once the finger has moved sideways past the touch slop in a direction that reveals something. */
    private boolean checkStartDrag(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(dy)) {
            return false;
        }
        int direction = dx < 0 ? -1 : 1;
        if (offsetAtDown == 0 && revealWidth(direction) == 0) {
            return false;
        }
        dragging = true;
        downX = ev.getX(); // start moving from here so the surface does not jump by the slop
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startGesture(ev);
                if (offset != 0 && isOnSurface(ev.getX(), ev.getY())) {
                    closeOnUp = true; // a tap on the surface of an open row closes it
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                return dragging || checkStartDrag(ev);
            default:
                return dragging;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (closeOnUp) {
                    return true; // this tap only closes the row: no press/click on the layout itself
                }
                startGesture(ev);
                super.onTouchEvent(ev);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && checkStartDrag(ev)) {
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (dragging) {
                    int proposed = offsetAtDown + Math.round(ev.getX() - downX);
                    int limit = revealWidth(proposed);
                    applyOffset(Math.max(-limit, Math.min(limit, proposed)));
                    return true;
                }
                return closeOnUp || super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    release();
                    return true;
                }
                if (closeOnUp) {
                    closeOnUp = false;
                    close(true);
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    release();
                }
                closeOnUp = false;
                return super.onTouchEvent(ev);
            default:
                return super.onTouchEvent(ev);
        }
    }

    private void release() {
        dragging = false;
        float vx = 0;
        if (velocityTracker != null) {
            velocityTracker.computeCurrentVelocity(1000);
            vx = velocityTracker.getXVelocity();
        }
        int width = revealWidth(offset);
        boolean open;
        if (offset == 0 || width == 0) {
            open = false;
        } else if (Math.abs(vx) > minFlingVelocity) {
            open = (vx < 0) == (offset < 0); // flung further out in the revealing direction
        } else {
            open = Math.abs(offset) > width / 2;
        }
        settleTo(open ? (offset < 0 ? -width : width) : 0, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            animator.end();
        }
        if (velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
        super.onDetachedFromWindow();
    }
}
