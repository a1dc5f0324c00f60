/*
 * Builds the seven-day sitting view holder from an inflated root. mapBindings fills a 36-slot
 * array using sViewsWithIds, and the private constructor casts each slot to its view type and
 * passes it to the parent in the parent's argument order. The binding has no expressions, so its
 * pass only clears the dirty flag that markDirty sets and hasPendingBindings() reads.
 */
package com.obdalix.android.bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.obdalix.android.R;

public class ActivitySevenDaySittingBinding extends SevenDaySittingBinding
{

	@Nullable
	private static final ViewDataBinding.IncludedLayouts sIncludes = null;

	@Nullable
	private static final SparseIntArray sViewsWithIds;

	/**
	 * Slot 0 is reserved for the root and the ids fill slots 1 to 35. Each day takes four
	 * consecutive slots: row, bar, empty bar, details.
	 */
	static
	{
		sViewsWithIds = new SparseIntArray();
		sViewsWithIds.put(R.id.seven_days_sitting_back, 1);
		sViewsWithIds.put(R.id.divider1, 2);
		sViewsWithIds.put(R.id.ll_daily_sitting_time, 3);
		sViewsWithIds.put(R.id.txtSittingTitle, 4);
		sViewsWithIds.put(R.id.txtTimeSitting, 5);
		sViewsWithIds.put(R.id.editSettings7day, 6);
		sViewsWithIds.put(R.id.divider2, 7);
		sViewsWithIds.put(R.id.layoutDay1, 8);
		sViewsWithIds.put(R.id.progress_7daysitting_1, 9);
		sViewsWithIds.put(R.id.progress_7daysitting_1_empty, 10);
		sViewsWithIds.put(R.id.txtDay1Details, 11);
		sViewsWithIds.put(R.id.layoutDay2, 12);
		sViewsWithIds.put(R.id.progress_7daysitting_2, 13);
		sViewsWithIds.put(R.id.progress_7daysitting_2_empty, 14);
		sViewsWithIds.put(R.id.txtDay2Details, 15);
		sViewsWithIds.put(R.id.layoutDay3, 16);
		sViewsWithIds.put(R.id.progress_7daysitting_3, 17);
		sViewsWithIds.put(R.id.progress_7daysitting_3_empty, 18);
		sViewsWithIds.put(R.id.txtDay3Details, 19);
		sViewsWithIds.put(R.id.layoutDay4, 20);
		sViewsWithIds.put(R.id.progress_7daysitting_4, 21);
		sViewsWithIds.put(R.id.progress_7daysitting_4_empty, 22);
		sViewsWithIds.put(R.id.txtDay4Details, 23);
		sViewsWithIds.put(R.id.layoutDay5, 24);
		sViewsWithIds.put(R.id.progress_7daysitting_5, 25);
		sViewsWithIds.put(R.id.progress_7daysitting_5_empty, 26);
		sViewsWithIds.put(R.id.txtDay5Details, 27);
		sViewsWithIds.put(R.id.layoutDay6, 28);
		sViewsWithIds.put(R.id.progress_7daysitting_6, 29);
		sViewsWithIds.put(R.id.progress_7daysitting_6_empty, 30);
		sViewsWithIds.put(R.id.txtDay6Details, 31);
		sViewsWithIds.put(R.id.layoutDay7, 32);
		sViewsWithIds.put(R.id.progress_7daysitting_7, 33);
		sViewsWithIds.put(R.id.progress_7daysitting_7_empty, 34);
		sViewsWithIds.put(R.id.txtDay7Details, 35);
	}

	@NonNull
	private final ConstraintLayout rootLayout;
	/**
	 * -1 sets every bit, so a rebind counts as pending from construction until executeBindings() runs.
	 */
	private long dirtyFlags = -1;

	public ActivitySevenDaySittingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root)
	{
		// 36 is the root plus the 35 mapped ids, so it must stay one above the highest slot number
		// in sViewsWithIds, which is 35 here.
		this(bindingComponent,
				root,
				ViewDataBinding.mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
	}

	private ActivitySevenDaySittingBinding(DataBindingComponent bindingComponent,
	                                       View root,
	                                       Object[] bindings)
	{
		// Casts go by position, so a slot whose view does not match its cast throws
		// ClassCastException when the binding is built. Slots are read out of order because the
		// parent's arguments follow its field names; for example, slot 1 comes near the end as
		// sevenDaysSittingBack.
		super(bindingComponent,
				root,
				0,
				(View) bindings[2],
				(View) bindings[7],
				(TextView) bindings[6],
				(RelativeLayout) bindings[8],
				(RelativeLayout) bindings[12],
				(RelativeLayout) bindings[16],
				(RelativeLayout) bindings[20],
				(RelativeLayout) bindings[24],
				(RelativeLayout) bindings[28],
				(RelativeLayout) bindings[32],
				(RelativeLayout) bindings[3],
				(ProgressBar) bindings[9],
				(ProgressBar) bindings[10],
				(ProgressBar) bindings[13],
				(ProgressBar) bindings[14],
				(ProgressBar) bindings[17],
				(ProgressBar) bindings[18],
				(ProgressBar) bindings[21],
				(ProgressBar) bindings[22],
				(ProgressBar) bindings[25],
				(ProgressBar) bindings[26],
				(ProgressBar) bindings[29],
				(ProgressBar) bindings[30],
				(ProgressBar) bindings[33],
				(ProgressBar) bindings[34],
				(LinearLayout) bindings[1],
				(TextView) bindings[11],
				(TextView) bindings[15],
				(TextView) bindings[19],
				(TextView) bindings[23],
				(TextView) bindings[27],
				(TextView) bindings[31],
				(TextView) bindings[35],
				(TextView) bindings[4],
				(TextView) bindings[5]);
		// Slot 0 is the root view itself, held here as a ConstraintLayout.
		this.rootLayout = (ConstraintLayout) bindings[0];
		this.rootLayout.setTag(null);
		// Stores this binding on the root so it can be looked up from that view later.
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
		// requestRebind() runs after the lock is released, so the monitor is not held during it.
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
