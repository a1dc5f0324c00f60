// Stand-in for the unserved popup-window library CustomPopWindow (com.example.zhouwei.library): a PopupWindow
// wrapper built through its PopupWindowBuilder.
package com.example.zhouwei.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class CustomPopWindow {

    private final PopupWindow window;

    private CustomPopWindow(PopupWindow window) {
        this.window = window;
    }

    /** Shows the popup in {@code parent}'s window at {@code gravity} offset by (x, y) (PopupWindow.showAtLocation). */
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (!window.isShowing()) {
            window.showAtLocation(parent, gravity, x, y);
        }
    }

    /** Dismisses the popup if it is showing. */
    public void dissmiss() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /** Builder: new PopupWindowBuilder(ctx).setView(view).setFocusable(..).setOutsideTouchable(..).size(w, h).create() */
    public static class PopupWindowBuilder {
        private final Context context;
        private View contentView;
        private boolean focusable;
        private boolean outsideTouchable;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public PopupWindowBuilder(Context context) {
            this.context = context;
        }

        /** Content view of the popup. */
        public PopupWindowBuilder setView(View view) {
            contentView = view;
            return this;
        }

        /** Focusable: the popup takes focus and back/outside touches reach it. */
        public PopupWindowBuilder setFocusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /** Outside touchable: a touch outside the popup dismisses it. */
        public PopupWindowBuilder setOutsideTouchable(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /** Size in px (or ViewGroup.LayoutParams.WRAP_CONTENT / MATCH_PARENT). */
        public PopupWindowBuilder size(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Creates the popup (not shown yet). */
        public CustomPopWindow create() {
            if (contentView == null) {
                throw new IllegalStateException("no content view: call setView(view) first");
            }
            PopupWindow window = new PopupWindow(contentView, width, height, focusable);
            window.setOutsideTouchable(outsideTouchable);
            // a background is needed for outside touches to reach the popup on older platforms
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return new CustomPopWindow(window);
        }
    }
}
