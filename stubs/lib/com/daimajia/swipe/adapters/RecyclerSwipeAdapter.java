// Stand-in for the unserved swipe-layout library: a RecyclerView adapter base that keeps the swipe rows it
// shows closed when a row is recycled or the data changes (so an open row never shows up on another item).
package com.daimajia.swipe.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Unlike the library's adapter, which makes subclasses supply getSwipeLayoutResourceId and
 * remembers open positions through its item manager, this stub keeps no open state and only closes
 * rows.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private final Set<View> attachedRows = Collections.newSetFromMap(new WeakHashMap<>());

    public RecyclerSwipeAdapter() {
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                closeAttachedRows();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                closeAttachedRows();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                closeAttachedRows();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                closeAttachedRows();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                closeAttachedRows();
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(@NonNull VH holder) {
        super.onViewAttachedToWindow(holder);
        attachedRows.add(holder.itemView);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull VH holder) {
        super.onViewDetachedFromWindow(holder);
        attachedRows.remove(holder.itemView);
    }

    @Override
    public void onViewRecycled(@NonNull VH holder) {
        super.onViewRecycled(holder);
        closeSwipeLayouts(holder.itemView);
    }

    private void closeAttachedRows() {
        for (View row : attachedRows.toArray(new View[0])) {
            closeSwipeLayouts(row);
        }
    }

    private static void closeSwipeLayouts(View view) {
        if (view instanceof SwipeLayout) {
            ((SwipeLayout) view).close(false);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                closeSwipeLayouts(group.getChildAt(i));
            }
        }
    }
}
