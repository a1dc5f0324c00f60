/*
 * Lists the users returned by the green-match query for the selected test type and sends them
 * NudgeMatch requests. A tab tap goes through selectTestType, which reloads from the first page.
 * Scrolling to the bottom while a next token is stored appends the next page. Every load shares
 * the users list, the loading flag and the selected testType. Every reply comes back through
 * onPageLoaded on the main thread, which drops a reply for a tab no longer selected. A row's send
 * button opens a bottom sheet whose confirm runs the InitNudgeMatch mutation and, on success,
 * reloads the current tab.
 */
package com.obdalix.android.features.social.friend;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.GetGreenMatchQuery;
import com.amazonaws.amplify.generated.graphql.InitNudgeMatchMutation;
import com.amazonaws.amplify.generated.graphql.type.InitNudgeMatchInput;
import com.amazonaws.amplify.generated.graphql.type.MatchStatus;
import com.amazonaws.amplify.generated.graphql.type.TestType;
import com.apollographql.apollo.GraphQLCall;
import com.apollographql.apollo.api.Response;
import com.apollographql.apollo.exception.ApolloException;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.obdalix.android.ObdaLixApp;
import com.obdalix.android.R;
import com.obdalix.android.features.social.MatchRequestRow;
import com.obdalix.android.features.social.SocialRepository;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nonnull;

import de.hdodenhof.circleimageview.CircleImageView;

/** Lists the users whose DNA traits are a green (close) match for the owner's, by test type, and sends them NudgeMatch requests. */
public class GreenFriendsActivity extends AppCompatActivity {

    /**
     * Backs GreenMatchAdapter and is changed only in onPageLoaded on the main thread. It is never
     * null, so the adapter counts it directly.
     */
    private final List<GetGreenMatchQuery.User> users = new ArrayList<>();
    private GreenMatchAdapter adapter;
    private RecyclerView recyclerView;
    private LinearLayout noMatchesView;
    private TextView nutritionTab;
    private TextView skincareTab;
    /**
     * The selected tab as a TestType name; onCreate starts on Nutrition.
     */
    private String testType = TestType.Nutrition.name();
    /**
     * True while a page request is in flight; loadGreenMatches ignores calls until onPageLoaded
     * resets it.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_green_friends);

        ImageView backButton = findViewById(R.id.back_button);
        nutritionTab = findViewById(R.id.nutrition_tab);
        skincareTab = findViewById(R.id.skincare_tab);
        noMatchesView = findViewById(R.id.no_match_request_view);
        recyclerView = findViewById(R.id.green_friends_recyclerview);

        backButton.setOnClickListener(v -> finish());
        nutritionTab.setOnClickListener(v -> selectTestType(TestType.Nutrition.name()));
        skincareTab.setOnClickListener(v -> selectTestType(TestType.Skincare.name()));

        adapter = new GreenMatchAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView view, int newState) {
                super.onScrollStateChanged(view, newState);
                // Fires when scrolling stops and the list can move no further down, that is, at
                // its end. A null or empty token means there is no next page to ask for.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) {
                    String token = SocialRepository.getInstance(GreenFriendsActivity.this).getGreenMatchNextToken();
                    if (token != null && token.length() > 0) {
                        loadGreenMatches(false);
                    }
                }
            }
        });

        // Marks the default tab as selected and loads its first page.
        selectTestType(testType);
    }

    private void selectTestType(String type) {
        testType = type;
        nutritionTab.setSelected(TestType.Nutrition.name().equals(type));
        skincareTab.setSelected(TestType.Skincare.name().equals(type));
        loadGreenMatches(true);
    }

    private void loadGreenMatches(final boolean reset) {
        // A call made while another page is loading is dropped, not queued.
        if (loading) {
            return;
        }
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        loading = true;
        final SocialRepository repository = SocialRepository.getInstance(this);
        // A reset clears the stored next token, the same token the scroll listener reads.
        // onPageLoaded then empties the list before it adds the reply.
        if (reset) {
            repository.setGreenMatchNextToken(null);
        }
        AppUtils.showLoading(this);
        // The type is captured when the request is made, so onPageLoaded can tell whether the tab
        // changed while the request was waiting.
        final String requestedType = testType;
        repository.loadGreenMatch(requestedType, new SocialRepository.ResultCallback<GetGreenMatchQuery.Data>() {
            @Override
            public void onSuccess2(@NonNull GetGreenMatchQuery.Data result) {
                // A reply with no getGreenMatch object is passed on as a null page, which adds no
                // rows.
                final List<GetGreenMatchQuery.User> page = result.getGreenMatch() != null ? result.getGreenMatch().users() : null;
                runOnUiThread(() -> onPageLoaded(reset, requestedType, page));
            }

            @Override
            public void onFailure2(@NonNull Exception exception) {
                runOnUiThread(() -> {
                    onPageLoaded(reset, requestedType, null);
                    // The error dialog appears only if the failed request was for the tab that is
                    // still selected.
                    if (requestedType.equals(testType)) {
                        AppUtils.showSimpleDialog(GreenFriendsActivity.this, "Error", "Whoops…you might want to try that again", "Ok",
                                (dialog, which) -> dialog.dismiss());
                    }
                });
            }
        });
    }

    private void onPageLoaded(boolean reset, String requestedType, List<GetGreenMatchQuery.User> page) {
        // The flag and the loading dialog are cleared before the tab check, so a stale reply still
        // ends the loading state.
        loading = false;
        AppUtils.dismissLoading();
        if (!requestedType.equals(testType)) {
            return;
        }
        // Example: a reset reply with three users, one of them null, leaves exactly two rows. A
        // failed reset leaves no rows and shows the no-matches view.
        if (reset) {
            users.clear();
        }
        if (page != null) {
            for (GetGreenMatchQuery.User user : page) {
                if (user != null) {
                    users.add(user);
                }
            }
        }
        adapter.notifyDataSetChanged();
        noMatchesView.setVisibility(users.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(users.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void showSendRequest(final GetGreenMatchQuery.User user) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        final BottomSheetDialog sheetDialog = new BottomSheetDialog(this);
        View view = getLayoutInflater().inflate(R.layout.popup_social_add_match_request, null);
        sheetDialog.setContentView(view);
        sheetDialog.show();

        CircleImageView profileImg = view.findViewById(R.id.profileImg);
        TextView initialsTextView = view.findViewById(R.id.initials);
        TextView usernameTextView = view.findViewById(R.id.social_user_name_textview);
        TextView userDescriptionTextView = view.findViewById(R.id.social_user_description_textview);
        TextView sendMatchButton = view.findViewById(R.id.send_match_view);
        TextView cancelMatchButton = view.findViewById(R.id.cancel_match_view);
        TextView greenBarAllowTextView = view.findViewById(R.id.greenDnaBarAllowText);
        SwitchCompat greenBarSwitch = view.findViewById(R.id.switch1);

        String name = user.displayName();
        usernameTextView.setText(name);
        // The description comes from the layout with a {1} placeholder, and a null name fills it
        // with an empty string.
        userDescriptionTextView.setText(userDescriptionTextView.getText().toString().replace("{1}", name == null ? "" : name));
        greenBarAllowTextView.setText(String.format(getResources().getString(R.string.allow_s_to_see_green_dna_bar_status), name));
        initialsTextView.setText(AppUtils.getFirstTwoChars(name));

        // The sheet closes before the request starts. The switch is read at the moment of the tap,
        // so its last position decides whether the green DNA bar is shared.
        sendMatchButton.setOnClickListener(v -> {
            sheetDialog.dismiss();
            sendRequest(user, greenBarSwitch.isChecked());
        });
        cancelMatchButton.setOnClickListener(v -> sheetDialog.dismiss());

        // No tag check is needed: the sheet shows one user, so any photo that arrives belongs to
        // that user. On failure the initials stay.
        DNAServerManager.loadUserPhoto(this, user.photoId(), new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap bitmap, String key) {
                profileImg.post(() -> {
                    profileImg.setImageBitmap(bitmap);
                    profileImg.setVisibility(View.VISIBLE);
                    initialsTextView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onPhotoFailed() {
            }
        });
    }

    private void sendRequest(GetGreenMatchQuery.User user, boolean shareGreenBar) {
        // Every request sent from this screen has match type Virtual and targets the user's
        // participant_id.
        InitNudgeMatchInput input = InitNudgeMatchInput.builder()
                .isSharingGreenDnaBar(shareGreenBar)
                .match_type("Virtual")
                .participant_id(user.participant_id())
                .build();
        AppUtils.showLoading(this);
        ObdaLixApp.getAppSyncClient(this)
                .mutate(InitNudgeMatchMutation.builder().input(input).build())
                .enqueue(new GraphQLCall.Callback<InitNudgeMatchMutation.Data>() {
                    @Override
                    public void onResponse(@Nonnull Response<InitNudgeMatchMutation.Data> response) {
                        // Only a reply that carries data counts as sent; a response with null data
                        // takes the same error path as a failure.
                        final boolean sent = response.data() != null;
                        runOnUiThread(() -> onRequestSent(sent));
                    }

                    @Override
                    public void onFailure(@Nonnull ApolloException e) {
                        runOnUiThread(() -> onRequestSent(false));
                    }
                });
    }

    private void onRequestSent(boolean sent) {
        AppUtils.dismissLoading();
        if (sent) {
            // After a request is sent, the stored pending-friends next token is cleared and the
            // current tab reloads from the start. bind then shows the send button only for users
            // whose match_status is still null or none.
            SocialRepository.getInstance(this).setPendingFriendsNextToken(null);
            loadGreenMatches(true);
        } else {
            AppUtils.showSimpleDialog(this, "Error", "Whoops…you might want to try that again", "Ok",
                    (dialog, which) -> dialog.dismiss());
        }
    }

    /**
     * An inner adapter that reads the activity's users list directly and holds no data of its own.
     */
    private class GreenMatchAdapter extends RecyclerView.Adapter<GreenMatchAdapter.GreenMatchViewHolder> {

        @NonNull
        @Override
        public GreenMatchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.social_match_request_layout, parent, false);
            return new GreenMatchViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GreenMatchViewHolder holder, int position) {
            holder.bind(users.get(position));
        }

        @Override
        public int getItemCount() {
            return users.size();
        }

        class GreenMatchViewHolder extends MatchRequestRow {
            GreenMatchViewHolder(View itemView) {
                super(itemView);
            }

            void bind(final GetGreenMatchQuery.User user) {
                // The match values are set before showPerson, which redraws the orbit with them.
                orbitView.setGreenFriendMatchValues(user.match_values());
                showPerson(user.displayName());
                // A null match status is treated like none. Any other status hides the button and
                // removes its listener.
                if (user.match_status() == null || user.match_status() == MatchStatus.none) {
                    actionButton.setVisibility(View.VISIBLE);
                    actionButton.setText(R.string.send_nudgematch_request);
                    actionButton.setOnClickListener(v -> showSendRequest(user));
                } else {
                    actionButton.setVisibility(View.GONE);
                    actionButton.setOnClickListener(null);
                }

                // The activity is the context for the photo load, and the row's tag check drops a
                // photo meant for a previous user.
                loadPhoto(GreenFriendsActivity.this, user.photoId());
            }
        }
    }
}
