/*
 * Maps the app's two data-binding layouts to their binding classes for the androidx data binding
 * runtime. A layout resource id is first turned into a small local id through
 * INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag is then checked against the expected
 * "layout/..._0" string before the matching binding is built. getLayoutId goes the other way, from
 * tag to resource id, and collectDependencies adds the base adapters mapper so its layouts are
 * handled too.
 */
package com.obdalix.android;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.obdalix.android.bindings.ActivityBlockedUsersBinding;
import com.obdalix.android.bindings.ActivitySevenDaySittingBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends androidx.databinding.DataBinderMapper {

    private static final int LAYOUT_ACTIVITYBLOCKEDUSERS = 1;

    private static final int LAYOUT_ACTIVITYSEVENDAYSITTING = 2;

    /**
     * SparseIntArray.get returns 0 for a missing key, so the local ids start at 1 and 0 means the
     * layout is neither of these two.
     */
    private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_blocked_users, LAYOUT_ACTIVITYBLOCKEDUSERS);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_seven_day_sitting, LAYOUT_ACTIVITYSEVENDAYSITTING);
    }

    @Override
    public List<androidx.databinding.DataBinderMapper> collectDependencies() {
        ArrayList<androidx.databinding.DataBinderMapper> result = new ArrayList<androidx.databinding.DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View view, int layoutId) {
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        // Layouts not in the lookup fall through to the final return null.
        if(localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  LAYOUT_ACTIVITYBLOCKEDUSERS: {
                    // The tag must match exactly; a wrong tag throws instead of returning null.
                    if("layout/activity_blocked_users_0".equals(tag)) {
                        return new ActivityBlockedUsersBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_blocked_users is invalid. Received: " + tag);
                }
                case  LAYOUT_ACTIVITYSEVENDAYSITTING: {
                    if("layout/activity_seven_day_sitting_0".equals(tag)) {
                        return new ActivitySevenDaySittingBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_seven_day_sitting is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty arrays give null. For a known layout only the first view's tag is
        // required, and the method still returns null afterwards.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/activity_blocked_users_0".equals(tag)) {
            return R.layout.activity_blocked_users;
        }
        if ("layout/activity_seven_day_sitting_0".equals(tag)) {
            return R.layout.activity_seven_day_sitting;
        }
        // 0 marks a tag that belongs to neither layout.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Only id 0 has a name, "_all"; every other id maps to null.
        return localId == 0 ? "_all" : null;
    }
}
