/*
 * Pager adapter that inflates one page per layout id in the given array, in array order. Each
 * inflated view is both the page and its key object.
 */
package com.obdalix.android.shared.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

public class LayoutPagerAdapter extends PagerAdapter{

    private int[] layoutIds;
    private Context context;
    private LayoutInflater inflater;


    public LayoutPagerAdapter(Context context, int[] layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;

    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object view)
    {
        container.removeView((View) view);
    }

    @Override
    public int getCount() {
        return layoutIds.length;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The inflater is fetched from the context on every call.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Position must lie within the array, since getCount reports its length.
        int layoutId =layoutIds[position];

            // Inflating with attach false and then calling addView adds the page exactly once. The
            // returned view is matched by identity in isViewFromObject and removed in destroyItem.
            View itemView = inflater.inflate(layoutId, container, false);
            container.addView(itemView);
            return itemView;


    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

}
