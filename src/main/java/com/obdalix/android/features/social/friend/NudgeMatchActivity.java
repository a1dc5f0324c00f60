/*
 * Shows one friend's similarity percentages, taken from that friend's match values, as an orbit
 * view and up to two coloured sentences. onCreate reads the friend id from the intent and looks
 * the friend up in the shared AppUtils.friendsList. If the friend is not there, it shows the
 * loading dialog, asks SocialRepository to load friends, and repeats the lookup on the UI thread
 * in onFriendsLoaded. showMatch is the only method that fills the views. The activity closes
 * itself when the id is missing or the friend still can't be found.
 */
package com.obdalix.android.features.social.friend;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.amplify.generated.graphql.GetFriendsQuery;
import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.obdalix.android.R;
import com.obdalix.android.features.social.SocialRepository;
import com.obdalix.android.features.social.customviews.NudgeMatchResultOrbitView;
import com.obdalix.android.shared.utils.AppUtils;

import java.util.ArrayList;

/** Shows how closely the owner's nutrition and skin DNA traits match one NudgeMatch friend's. */
public class NudgeMatchActivity extends AppCompatActivity {

    /**
     * Set once from the "friend_id" extra; findFriend compares it with each friend's
     * participant_id, so it must be non-null before any lookup runs.
     */
    private String friendId;
    private TextView nameText;
    private TextView nutritionMatchText;
    private TextView skinMatchText;
    private NudgeMatchResultOrbitView orbitView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nudge_match);

        friendId = getIntent().getStringExtra("friend_id");

        ImageView backButton = findViewById(R.id.back_button);
        nameText = findViewById(R.id.social_user_name_textview);
        nutritionMatchText = findViewById(R.id.nutrition_match_text);
        skinMatchText = findViewById(R.id.skin_match_text);
        orbitView = findViewById(R.id.profile_image_layout);
        backButton.setOnClickListener(v -> finish());

        // Without an id no friend can match, so the screen closes before any lookup or network
        // call.
        if (friendId == null) {
            finish();
            return;
        }

        GetFriendsQuery.Friend friend = findFriend();
        if (friend != null) {
            showMatch(friend);
        } else {
            AppUtils.showLoading(this);
            // Success and failure both go to onFriendsLoaded, which ignores the result passed in
            // and searches AppUtils.friendsList again; the friend only shows if that shared list
            // holds it by then.
            SocialRepository.getInstance(this).loadFriends(new SocialRepository.ResultCallback<ArrayList<GetFriendsQuery.Friend>>() {
                @Override
                public void onSuccess2(@NonNull ArrayList<GetFriendsQuery.Friend> result) {
                    runOnUiThread(NudgeMatchActivity.this::onFriendsLoaded);
                }

                @Override
                public void onFailure2(@NonNull Exception exception) {
                    runOnUiThread(NudgeMatchActivity.this::onFriendsLoaded);
                }
            });
        }
    }

    private void onFriendsLoaded() {
        // The loading dialog is dismissed first so it doesn't stay on screen when the activity
        // finishes below.
        AppUtils.dismissLoading();
        GetFriendsQuery.Friend friend = findFriend();
        if (friend == null) {
            finish();
            return;
        }
        showMatch(friend);
    }

    /**
     * Linear search that returns the first non-null entry whose participant_id equals friendId, or
     * null when the shared list is null or has no match.
     */
    private GetFriendsQuery.Friend findFriend() {
        if (AppUtils.friendsList == null) {
            return null;
        }
        for (GetFriendsQuery.Friend friend : AppUtils.friendsList) {
            if (friend != null && friendId.equals(friend.participant_id())) {
                return friend;
            }
        }
        return null;
    }

    private void showMatch(GetFriendsQuery.Friend friend) {
        String name = friend.displayName();
        nameText.setText(name);

        // setWillNotDraw(false) lets the view's own drawing run, and invalidate redraws it with
        // the new values.
        orbitView.setMatchValues(friend.match_values());
        orbitView.setWillNotDraw(false);
        orbitView.invalidate();

        // Both texts start hidden, so a test type missing from the match values stays hidden; a
        // later entry of the same type overwrites an earlier one.
        nutritionMatchText.setVisibility(View.GONE);
        skinMatchText.setVisibility(View.GONE);
        if (friend.match_values() == null) {
            return;
        }
        for (GetFriendsQuery.Match_value value : friend.match_values()) {
            if (value == null) {
                continue;
            }
            if (value.test_type() == TestType.Nutrition) {
                // For example, a nutrition value of 82 produces "...have 82% similarity..." in the
                // colour getScoreColor gives for scores above 70.
                nutritionMatchText.setText(String.format("You and %s have %d%% similarity in your nutritional based health DNA traits", name, value.match_value()));
                nutritionMatchText.setTextColor(AppUtils.getScoreColor(value.match_value(), this));
                nutritionMatchText.setVisibility(View.VISIBLE);
            } else if (value.test_type() == TestType.Skincare) {
                skinMatchText.setText(String.format("You and %s have %d%% similarity in your skin DNA traits", name, value.match_value()));
                skinMatchText.setTextColor(AppUtils.getScoreColor(value.match_value(), this));
                skinMatchText.setVisibility(View.VISIBLE);
            }
        }
    }
}
