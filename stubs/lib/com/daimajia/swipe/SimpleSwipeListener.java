// Stand-in for the unserved swipe-layout library: a SwipeListener with empty callbacks, to override as needed.
package com.daimajia.swipe;

public class SimpleSwipeListener implements SwipeLayout.SwipeListener {
    @Override
    public void onStartOpen(SwipeLayout layout) {
    }

    @Override
    public void onOpen(SwipeLayout layout) {
    }

    @Override
    public void onStartClose(SwipeLayout layout) {
    }

    @Override
    public void onClose(SwipeLayout layout) {
    }
}
