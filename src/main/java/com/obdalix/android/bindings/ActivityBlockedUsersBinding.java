/*
 * Builds the blocked-users view holder from an inflated root. mapBindings collects the views into
 * an array indexed by the numbers in sViewsWithIds, and the private constructor hands those slots
 * to the parent's fields. The layout binds no expressions, so a binding pass only clears the dirty
 * flag that markDirty sets and hasPendingBindings() reads.
 */
package com.obdalix.android.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;

public class ActivityBlockedUsersBinding extends BlockedUsersBinding
{

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	/**
	 * Slot 0 is left for the root and the ids map to slots 1 to 6; for example, R.id.view2 at slot
	 * 3 becomes separatorView.
	 */
	static
	{
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.back_button, 1);
		sViewsWithIds.put(R.id.blockedUsersTitle, 2);
		sViewsWithIds.put(R.id.view2, 3);
		sViewsWithIds.put(R.id.blocked_users_recyclerview, 4);
		sViewsWithIds.put(R.id.no_blocked_users_view, 5);
		sViewsWithIds.put(R.id.no_search_results_textview, 6);
	}

	@NonNull
	private final ConstraintLayout rootLayout;
	/**
	 * Starts at -1, with every bit set, so hasPendingBindings() reports pending work from construction until executeBindings()
	 * zeroes it.
	 */
	private long dirtyFlags = -1;

	public ActivityBlockedUsersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
	{
		// The count 7 is the root slot plus the six mapped ids, so it has to grow whenever an id
		// is added to sViewsWithIds.
		this(bindingComponent,
				root,
				ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
	}

	private ActivityBlockedUsersBinding(DataBindingComponent bindingComponent,
	                                    View root,
	                                    Object[] bindings)
	{
		super(bindingComponent,
				root,
				0,
				(ImageView) bindings[1],
				(RecyclerView) bindings[4],
				(TextView) bindings[2],
				(LinearLayout) bindings[5],
				(TextView) bindings[6],
				(View) bindings[3]);
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Stores this binding on the root view so it can be recovered from that view later.
		setRootTag(root);
		markDirty();
	}

	// Clears the pending flags; this layout has no bound expressions
	@Override
	protected void executeBindings()
	{
		synchronized (this)
		{
			this.dirtyFlags = 0;
		}
	}

	// Reports whether a rebind is pending
	@Override
	public boolean hasPendingBindings()
	{
		synchronized (this)
		{
			return dirtyFlags != 0;
		}
	}

	// Flags the binding dirty and schedules a rebind
	public void markDirty()
	{
		synchronized (this)
		{
			dirtyFlags = 1;
		}
		// requestRebind() runs after the lock is released, so it never runs while this object's monitor is
		// held.
		requestRebind();
	}

	@Override
	public void invalidateAll()
	{
		markDirty();
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable)
	{
		return false;
	}

	@Override
	protected boolean onFieldChange(int localFieldId, Object object, int fieldId)
	{
		return false;
	}
}
