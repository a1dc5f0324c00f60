/*
 * Displays a text message that arrives through the fragment arguments, optionally restyled with a
 * highlight and a matching description. The host sets showMatchLayout, searchTerm and gravity
 * through the setters before the view is built. onSaveInstanceState stores them and onViewCreated
 * restores them. onViewCreated then hides the match section unless showMatchLayout is true,
 * applies gravity, and, for a non-empty searchTerm, looks up a description in the category data
 * loaded by DNAServerManager.
 */
package com.obdalix.android.features.scan;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdalix.android.R;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;

public class MessageFragment extends BaseFragment {
    private boolean showMatchLayout = false;
    private String searchTerm = "";
    private ArrayList<ArrayList<String>> matches;
    /**
     * The value -1 means the layout's own gravity is kept; any other value is applied to the
     * message text.
     */
    private int gravity = -1;

    public static MessageFragment newInstance(String message) {
        Bundle args = new Bundle();
        // The message is read back from this key in onViewCreated; a null message skips the text,
        // gravity and lookup steps.
        args.putString("base_fragment", message);
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_message, container, false);
        return v;
    }

    public boolean getShowMatchLayout() {
        return showMatchLayout;
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("show_match_layout", showMatchLayout);
        outState.putString("search_term", searchTerm);
        outState.putInt("gravity", gravity);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Saved values replace the setter values only after recreation, and each getter falls back
        // to the current field when its key is absent.
        if (savedInstanceState != null) {
            showMatchLayout = savedInstanceState.getBoolean("show_match_layout", showMatchLayout);
            searchTerm = savedInstanceState.getString("search_term", searchTerm);
            gravity = savedInstanceState.getInt("gravity", gravity);
        }

        String message = getArguments().getString("base_fragment");

        LinearLayout find_a_match_layout;
        find_a_match_layout = (LinearLayout) getView().findViewById(R.id.find_a_match_layout);

        // The section is only ever hidden here; when showMatchLayout is true it keeps the
        // visibility the layout gives it.
        if (!getShowMatchLayout()) {
            find_a_match_layout.setVisibility(View.GONE);
        }

        if (message != null) {
            TextView messageTextView = (TextView) getView().findViewById(R.id.message);
            if (gravity != -1)
                messageTextView.setGravity(gravity);
            messageTextView.setText(message);

            // An empty term, the default, skips both the highlight colors and the lookup.
            if (searchTerm.length() > 0) {
                Resources r = getActivity().getResources();

                getView().findViewById(R.id.llMessageDetails).setBackgroundColor(((r.getColor(R.color.colorTopBanner))));

                messageTextView.setTextColor(Color.WHITE);
                matches = DNAServerManager.loadCategoryDescription(getActivity());
                TextView messageView = (TextView) getView().findViewById(R.id.find_a_match);
                // Passes the loaded table and the term to AppUtils.lookupByFirstField and shows
                // whatever text it returns.
                messageView.setText(AppUtils.lookupByFirstField(matches, searchTerm));
            }
        }
    }

    public void setShowMatchLayout(boolean showMatchLayout) {
        this.showMatchLayout = showMatchLayout;
    }

    public void setGravity(int val) {
        gravity = val;
    }
}
