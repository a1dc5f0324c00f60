/*
 * Loads the FAQ data and fills an expandable list from it, choosing the adapter by the shape of
 * the rows. Each group maps titles to rows of strings. showGroups and hasSubtitles are static and
 * package-visible, so another screen in this package can pass its own list and data of the same
 * shape.
 */
package com.obdalix.android.features.more;

import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.FAQ;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;
import java.util.Map;

/** Shows the FAQ file as an expandable list of questions. */
public class FAQActivity extends AppCompatActivity {
    private LinearLayout backLayout;
    private ExpandableListView faqListView;

    /**
     * Returns true only if every row in every group has at least two strings, so one short row
     * switches the whole list to the answer adapter. An empty list, or groups with no rows, also
     * gives true.
     */
    static boolean hasSubtitles(ArrayList<Map<String, ArrayList<String[]>>> groups) {
        for (Map<String, ArrayList<String[]>> group : groups) {
            for (ArrayList<String[]> rows : group.values()) {
                for (String[] row : rows) {
                    if (row.length < 2) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    static void showGroups(AppCompatActivity activity, ExpandableListView listView,
                           ArrayList<Map<String, ArrayList<String[]>>> groups) {
        // A null list leaves the view with no adapter instead of failing in hasSubtitles.
        if (groups == null) {
            return;
        }
        if (hasSubtitles(groups)) {
            listView.setAdapter(new FaqSubtitleAdapter(activity, groups));
        } else {
            listView.setAdapter(new FaqAnswerAdapter(activity, groups));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        backLayout = findViewById(R.id.llFaqBack);
        faqListView = findViewById(R.id.faq_expandable_list);
        backLayout.setOnClickListener(v -> finish());

        // When loadFaqs returns null, the list is left empty.
        FAQ faq = DNAServerManager.loadFaqs(this);
        if (faq != null) {
            showGroups(this, faqListView, faq.getFaqs());
        }
    }
}
