package com.obdalix.android.shared.utils.TimeWheel;

/** Told the item index a {@link LoopView} settles on after the user scrolls it. */
public interface OnWheelChangeListener {

    default void onItemSelected(int position) {
    }

    default void onChanged(int index) {
    }
}
