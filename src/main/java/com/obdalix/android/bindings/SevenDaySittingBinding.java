/*
 * Holds typed references to the seven-day sitting screen: a header row, two dividers, and for each
 * of seven days a row layout with two progress bars and a detail text. The concrete subclass
 * resolves every view and passes it to the protected constructor, which stores it once in a public
 * final field. Nothing here binds data or changes a view, so callers reach and update the views
 * directly through these fields.
 */
package com.obdalix.android.bindings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SevenDaySittingBinding extends ViewDataBinding
{

	/**
	 * divider1 and divider2 come from slots 2 and 7 of the subclass's mapped array, on either side
	 * of the header views in slots 3 to 6.
	 */
	@NonNull
	public final View divider1;

	@NonNull
	public final View divider2;

	/**
	 * Filled from slot 6, which follows the header title at slot 4 and the time text at slot 5.
	 */
	@NonNull
	public final TextView editSettings7day;

	/**
	 * The day rows are four slots apart in the subclass. layoutDay1 is slot 8 and its two bars and
	 * text are slots 9, 10 and 11; layoutDay7 is slot 32, with its views in slots 33 to 35.
	 */
	@NonNull
	public final RelativeLayout layoutDay1;

	@NonNull
	public final RelativeLayout layoutDay2;

	@NonNull
	public final RelativeLayout layoutDay3;

	@NonNull
	public final RelativeLayout layoutDay4;

	@NonNull
	public final RelativeLayout layoutDay5;

	@NonNull
	public final RelativeLayout layoutDay6;

	@NonNull
	public final RelativeLayout layoutDay7;

	/**
	 * Filled from slot 3. It is a RelativeLayout like the seven day rows, so only its position
	 * among the constructor arguments keeps it apart from them.
	 */
	@NonNull
	public final RelativeLayout llDailySittingTime;

	/**
	 * Each day has a pair of bars: the plain bar takes the lower slot and the Empty bar the next
	 * one. For example, progress7daysitting3 is slot 17 and progress7daysitting3Empty is slot 18.
	 */
	@NonNull
	public final ProgressBar progress7daysitting1;

	@NonNull
	public final ProgressBar progress7daysitting1Empty;

	@NonNull
	public final ProgressBar progress7daysitting2;

	@NonNull
	public final ProgressBar progress7daysitting2Empty;

	@NonNull
	public final ProgressBar progress7daysitting3;

	@NonNull
	public final ProgressBar progress7daysitting3Empty;

	@NonNull
	public final ProgressBar progress7daysitting4;

	@NonNull
	public final ProgressBar progress7daysitting4Empty;

	@NonNull
	public final ProgressBar progress7daysitting5;

	@NonNull
	public final ProgressBar progress7daysitting5Empty;

	@NonNull
	public final ProgressBar progress7daysitting6;

	@NonNull
	public final ProgressBar progress7daysitting6Empty;

	@NonNull
	public final ProgressBar progress7daysitting7;

	@NonNull
	public final ProgressBar progress7daysitting7Empty;

	/**
	 * The only LinearLayout here, filled from slot 1, the first mapped id.
	 */
	@NonNull
	public final LinearLayout sevenDaysSittingBack;

	/**
	 * Each txtDayNDetails takes the last of its day's four slots; for example, txtDay2Details is
	 * slot 15.
	 */
	@NonNull
	public final TextView txtDay1Details;

	@NonNull
	public final TextView txtDay2Details;

	@NonNull
	public final TextView txtDay3Details;

	@NonNull
	public final TextView txtDay4Details;

	@NonNull
	public final TextView txtDay5Details;

	@NonNull
	public final TextView txtDay6Details;

	@NonNull
	public final TextView txtDay7Details;

	/**
	 * Filled from slot 4, while txtTimeSitting, the last constructor argument, comes from slot 5.
	 */
	@NonNull
	public final TextView txtSittingTitle;

	@NonNull
	public final TextView txtTimeSitting;

	/**
	 * Arguments must arrive in exactly this order, which follows the field names alphabetically
	 * rather than the slot numbers. Fourteen ProgressBars, eight RelativeLayouts and ten TextViews
	 * share types, so a shifted argument still compiles and silently binds the wrong view.
	 */
	protected SevenDaySittingBinding(Object bindingComponent,
	                                 View root,
	                                 int localFieldCount,
	                                 View divider1,
	                                 View divider2,
	                                 TextView editSettings7day,
	                                 RelativeLayout layoutDay1,
	                                 RelativeLayout layoutDay2,
	                                 RelativeLayout layoutDay3,
	                                 RelativeLayout layoutDay4,
	                                 RelativeLayout layoutDay5,
	                                 RelativeLayout layoutDay6,
	                                 RelativeLayout layoutDay7,
	                                 RelativeLayout llDailySittingTime,
	                                 ProgressBar progress7daysitting1,
	                                 ProgressBar progress7daysitting1Empty,
	                                 ProgressBar progress7daysitting2,
	                                 ProgressBar progress7daysitting2Empty,
	                                 ProgressBar progress7daysitting3,
	                                 ProgressBar progress7daysitting3Empty,
	                                 ProgressBar progress7daysitting4,
	                                 ProgressBar progress7daysitting4Empty,
	                                 ProgressBar progress7daysitting5,
	                                 ProgressBar progress7daysitting5Empty,
	                                 ProgressBar progress7daysitting6,
	                                 ProgressBar progress7daysitting6Empty,
	                                 ProgressBar progress7daysitting7,
	                                 ProgressBar progress7daysitting7Empty,
	                                 LinearLayout sevenDaysSittingBack,
	                                 TextView txtDay1Details,
	                                 TextView txtDay2Details,
	                                 TextView txtDay3Details,
	                                 TextView txtDay4Details,
	                                 TextView txtDay5Details,
	                                 TextView txtDay6Details,
	                                 TextView txtDay7Details,
	                                 TextView txtSittingTitle,
	                                 TextView txtTimeSitting)
	{
		// localFieldCount goes straight to ViewDataBinding; the subclass passes 0.
		super(bindingComponent, root, localFieldCount);
		this.divider1 = divider1;
		this.divider2 = divider2;
		this.editSettings7day = editSettings7day;
		this.layoutDay1 = layoutDay1;
		this.layoutDay2 = layoutDay2;
		this.layoutDay3 = layoutDay3;
		this.layoutDay4 = layoutDay4;
		this.layoutDay5 = layoutDay5;
		this.layoutDay6 = layoutDay6;
		this.layoutDay7 = layoutDay7;
		this.llDailySittingTime = llDailySittingTime;
		this.progress7daysitting1 = progress7daysitting1;
		this.progress7daysitting1Empty = progress7daysitting1Empty;
		this.progress7daysitting2 = progress7daysitting2;
		this.progress7daysitting2Empty = progress7daysitting2Empty;
		this.progress7daysitting3 = progress7daysitting3;
		this.progress7daysitting3Empty = progress7daysitting3Empty;
		this.progress7daysitting4 = progress7daysitting4;
		this.progress7daysitting4Empty = progress7daysitting4Empty;
		this.progress7daysitting5 = progress7daysitting5;
		this.progress7daysitting5Empty = progress7daysitting5Empty;
		this.progress7daysitting6 = progress7daysitting6;
		this.progress7daysitting6Empty = progress7daysitting6Empty;
		this.progress7daysitting7 = progress7daysitting7;
		this.progress7daysitting7Empty = progress7daysitting7Empty;
		this.sevenDaysSittingBack = sevenDaysSittingBack;
		this.txtDay1Details = txtDay1Details;
		this.txtDay2Details = txtDay2Details;
		this.txtDay3Details = txtDay3Details;
		this.txtDay4Details = txtDay4Details;
		this.txtDay5Details = txtDay5Details;
		this.txtDay6Details = txtDay6Details;
		this.txtDay7Details = txtDay7Details;
		this.txtSittingTitle = txtSittingTitle;
		this.txtTimeSitting = txtTimeSitting;
	}
}
