/*
 * Holds typed references to the views of the blocked-users screen so callers reach them as fields
 * instead of looking them up by id. A concrete subclass resolves the views and passes them to the
 * protected constructor, which stores each one once; the class binds no data itself.
 */
package com.obdalix.android.bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BlockedUsersBinding extends ViewDataBinding
{
	@NonNull
	public final ImageView backButton;

	@NonNull
	public final RecyclerView blockedUsersRecyclerView;

	@NonNull
	public final TextView blockedUsersTitle;

	@NonNull
	public final LinearLayout noBlockedUsersView;

	@NonNull
	public final TextView noSearchResultsTextView;

	@NonNull
	public final View separatorView;

	/**
	 * Each view argument lands in the same-named field, so the subclass must pass them in this
	 * order. blockedUsersTitle and noSearchResultsTextView are both TextViews, so swapping them
	 * would compile and bind the wrong view.
	 */
	protected BlockedUsersBinding(Object bindingComponent,
	                              View root,
	                              int localFieldCount,
	                              ImageView backButton,
	                              RecyclerView blockedUsersRecyclerView,
	                              TextView blockedUsersTitle,
	                              LinearLayout noBlockedUsersView,
	                              TextView noSearchResultsTextView,
	                              View separatorView)
	{
		super(bindingComponent, root, localFieldCount);
		this.backButton = backButton;
		this.blockedUsersRecyclerView = blockedUsersRecyclerView;
		this.blockedUsersTitle = blockedUsersTitle;
		this.noBlockedUsersView = noBlockedUsersView;
		this.noSearchResultsTextView = noSearchResultsTextView;
		this.separatorView = separatorView;
	}
}
