// Stand-in for an unserved popup-window library known only by its shrunk names (c.b.a.a.a, builder a.c_2):
// a PopupWindow wrapper. Members keep the shrunk names the callers use: n = show at location, m = dismiss.
package c.b.a.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class a {

    private final PopupWindow window;

    private a(PopupWindow window) {
        this.window = window;
    }

    /** Shows the popup in {@code parent}'s window at {@code gravity} offset by (x, y) (PopupWindow.showAtLocation). */
    public void n(View parent, int gravity, int x, int y) {
        if (!window.isShowing()) {
            window.showAtLocation(parent, gravity, x, y);
        }
    }

    /** Dismisses the popup if it is showing. */
    public void m() {
        if (window.isShowing()) {
            window.dismiss();
        }
    }

    /** Builder: new c_2(ctx).d(view).b(focusable).c(outsideTouchable).e(width, height).a() */
    public static class c_2 {
        private final Context context;
        private View contentView;
        private boolean focusable;
        private boolean outsideTouchable;
        private int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        public c_2(Context context) {
            this.context = context;
        }

        /** Content view of the popup. */
        public c_2 d(View view) {
            contentView = view;
            return this;
        }

        /** Focusable: the popup takes focus and back/outside touches reach it. */
        public c_2 b(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        /** Outside touchable: a touch outside the popup dismisses it. */
        public c_2 c(boolean outsideTouchable) {
            this.outsideTouchable = outsideTouchable;
            return this;
        }

        /** Size in px (or ViewGroup.LayoutParams.WRAP_CONTENT / MATCH_PARENT). */
        public c_2 e(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /** Creates the popup (not shown yet). */
        public a a() {
            if (contentView == null) {
                throw new IllegalStateException("no content view: call d(view) first");
            }
            PopupWindow window = new PopupWindow(contentView, width, height, focusable);
            window.setOutsideTouchable(outsideTouchable);
            // a background is needed for outside touches to reach the popup on older platforms
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            return new a(window);
        }
    }
}
