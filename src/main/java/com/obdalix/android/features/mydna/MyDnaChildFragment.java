/*
 * Shows a child's genetic report as a grid of tiles, together with a link to the child about
 * screen and a band-update banner. The root view is inflated once and kept, so later view
 * creations reuse it along with the views already looked up. onViewCreated gets the preference
 * singleton, binds the views and loads the report once. The about link and the tiles are set up
 * only when a report comes back. onResume shows or hides the banner based on band pairing and the
 * banner flag.
 */
package com.obdalix.android.features.mydna;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.GeneticReportsForKids;
import com.obdalix.android.features.band.BandDataUpdateDetailsActivity;
import com.obdalix.android.shared.base.BaseFragment;
import com.obdalix.android.shared.base.ExpandableHeightGridView;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;

public class MyDnaChildFragment extends BaseFragment {

    private View rootView;
    private Button alphabetButton;
    private Button riskButton;
    private ExpandableHeightGridView tileGridView;
    private GeneticReportsForKids geneticReports;
    private TextView moreInfoTextView;
    private ConstraintLayout appBarLayout;
    private TextView updateDnaBandView;
    private String logTag = MyDnaFragment.class.getSimpleName();
    /**
     * Static, so every instance holds the value from the latest newInstance call. No other member
     * of this class reads it.
     */
    private static String reportType;
    PreferenceManager preferenceManager;

    /**
     * The null check keeps the earlier lookups when the kept root view is reused. The banner
     * lookup and its click listener are set again on every call.
     */
    private void setupViews() {
        if (null == alphabetButton) {
            alphabetButton = getView().findViewById(R.id.btn_alphabet);
            riskButton = getView().findViewById(R.id.btn_risk);
            tileGridView = getView().findViewById(R.id.dna_tile_grid_view);
            moreInfoTextView = getView().findViewById(R.id.more_info_text_view);
        }

        appBarLayout = getView().findViewById(R.id.app_bar_new_report);
        updateDnaBandView = appBarLayout.findViewById(R.id.updateDnaBand);
        updateDnaBandView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BandDataUpdateDetailsActivity.class);
                // Passes lastActivity with the value 2 to the band update screen.
                intent.putExtra("lastActivity", 2);
                startActivity(intent);
            }
        });
    }

    private void populateTiles() {
        // The contents are shown in their stored order, with no sorting applied.
        ArrayList<GeneticReportsForKids.GeneticItemKids> sortedList = geneticReports.getContents();
        MyDnaChildAdapter adapter = new MyDnaChildAdapter(getActivity(),sortedList);
        tileGridView.setExpanded(true);
        tileGridView.setAdapter(adapter);
        tileGridView.setFocusable(false);

    }

    /**
     * Puts baseType into the arguments under "base_fragment". myReportType goes into the static
     * field rather than into the arguments.
     */
    public static MyDnaChildFragment newInstance(int baseType, String myReportType){
        Bundle args = new Bundle();
        args.putInt("base_fragment", baseType);
        MyDnaChildFragment myDnaChildFragment = new MyDnaChildFragment();
        myDnaChildFragment.setArguments(args);
        reportType = myReportType;
        return  myDnaChildFragment;
    }

    private void setupAboutLink(){
        moreInfoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent aboutIntent;
                    aboutIntent = new Intent(getActivity(), MyDnaChildAboutActivity.class);

                startActivity(aboutIntent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates only the first time. Later calls return the same view, whose child views
        // already carry their listeners.
        if(rootView == null)
            rootView = inflater.inflate(R.layout.activity_mydna_child, container, false);
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
            // Depends on onViewCreated having run first to set preferenceManager and appBarLayout.
            // When no band is paired, the banner keeps whatever visibility it already has.
            if(preferenceManager.isBandPaired()){
                if(preferenceManager.isUpdateBannerRequired()) {
                    appBarLayout.setVisibility(View.VISIBLE);
                }
                else {
                    appBarLayout.setVisibility(View.GONE);
                }
            }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        preferenceManager = PreferenceManager.getInstance();
        setupViews();

        // Loads only when no report is held yet, so a reused fragment keeps its first report. A
        // null result leaves the grid empty and the about link without a listener.
        if (geneticReports == null) {
            geneticReports = DNAServerManager.loadGeneticReportsForKids(getActivity());
            if (geneticReports != null) {
                setupAboutLink();
                populateTiles();
            }
        }
    }
}
