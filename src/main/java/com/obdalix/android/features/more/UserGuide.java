package com.obdalix.android.features.more;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.annotations.SerializedName;
import com.obdalix.android.R;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;
import java.util.Map;

/** Shows the band user guide (plain or metal band file) as an expandable list of topics. */
public class UserGuide extends AppCompatActivity {
    private LinearLayout backLayout;
    private ExpandableListView guideListView;

    /** The user guide file: a list of topics, each mapping its title to rows of [subtitle, text] or [text]. */
    public static class UserGuideData {
        @SerializedName("UserGuide")
        private ArrayList<Map<String, ArrayList<String[]>>> userGuide;

        public UserGuideData() {
        }

        public ArrayList<Map<String, ArrayList<String[]>>> getUserGuide() {
            return userGuide;
        }

        public void setUserGuide(ArrayList<Map<String, ArrayList<String[]>>> userGuide) {
            this.userGuide = userGuide;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_guide);

        backLayout = findViewById(R.id.llUserGuideBack);
        guideListView = findViewById(R.id.user_guide_list);
        backLayout.setOnClickListener(v -> finish());

        UserGuideData guide = DNAServerManager.loadUserGuide(this);
        if (guide != null) {
            FAQActivity.showGroups(this, guideListView, guide.getUserGuide());
        }
    }
}
