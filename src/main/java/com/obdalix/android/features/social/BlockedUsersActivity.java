/*
 * Shows the owner's blocked users and lets each be unblocked. onCreate links the list to an
 * adapter whose row action is unblock, draws the list once from AppUtils.blockedUsers, then
 * requests the user profile from SocialRepository. Both the profile request and an unblock request
 * show a loading dialog and freeze the list's layout. Each answer, success or failure, ends in
 * onLoaded, which lifts both and redraws.
 */
package com.obdalix.android.features.social;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.amazonaws.amplify.generated.graphql.GetUserProfileQuery;
import com.obdalix.android.R;
import com.obdalix.android.bindings.BlockedUsersBinding;
import com.obdalix.android.shared.utils.AppUtils;

/** Lists the users the owner has blocked on the NudgeNetwork and lets each be unblocked. */
public class BlockedUsersActivity extends AppCompatActivity {

    private BlockedUsersBinding binding;
    private BlockedUsersAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_blocked_users);

        binding.backButton.setOnClickListener(v -> finish());

        // The adapter gets unblock as its row action, so every unblock tap goes through the
        // network check and request below.
        adapter = new BlockedUsersAdapter(this, this::unblock);
        binding.blockedUsersRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.blockedUsersRecyclerView.setAdapter(adapter);

        // Drawing before the request shows any list already held instead of a blank screen while
        // the profile loads.
        refreshList();
        loadBlockedUsers();
    }

    private void loadBlockedUsers() {
        AppUtils.showLoading(this);
        binding.blockedUsersRecyclerView.suppressLayout(true); // until onLoaded
        SocialRepository.getInstance(this).fetchUserProfile(new SocialRepository.ResultCallback<GetUserProfileQuery.GetUserProfile>() {
            // Success and failure end the same way here: the payload is not read, only the loading
            // state is undone and the list redrawn.
            @Override
            public void onSuccess2(@NonNull GetUserProfileQuery.GetUserProfile result) {
                runOnUiThread(BlockedUsersActivity.this::onLoaded);
            }

            @Override
            public void onFailure2(@NonNull Exception exception) {
                runOnUiThread(BlockedUsersActivity.this::onLoaded);
            }
        });
    }

    /** The repository changes AppUtils.blockedUsers on AppSync's thread, so the list lays out again only here, on the main thread, once the answer is back. */
    private void onLoaded() {
        AppUtils.dismissLoading();
        binding.blockedUsersRecyclerView.suppressLayout(false);
        refreshList();
    }

    /**
     * When offline, the no-internet dialog is shown and no request is made. A failed unblock still
     * goes through onLoaded, so the spinner and the frozen layout are cleared before the toast
     * appears.
     */
    private void unblock(GetUserProfileQuery.Blocked_user user) {
        if (!AppUtils.isNetworkAvailable(this)) {
            AppUtils.showNoInternetDialog(this);
            return;
        }
        AppUtils.showLoading(this);
        binding.blockedUsersRecyclerView.suppressLayout(true); // until onLoaded
        SocialRepository.getInstance(this).unblockUser(user.participant_id(), new SocialRepository.ResultCallback<Boolean>() {
            @Override
            public void onSuccess2(@NonNull Boolean result) {
                runOnUiThread(BlockedUsersActivity.this::onLoaded);
            }

            @Override
            public void onFailure2(@NonNull Exception exception) {
                runOnUiThread(() -> {
                    onLoaded();
                    Toast.makeText(BlockedUsersActivity.this, "Could not unblock the user. Please try again.", Toast.LENGTH_SHORT).show();
                });
            }
        });
    }

    private void refreshList() {
        adapter.notifyDataSetChanged();
        // A null list counts as empty, so the empty view stays up until a non-empty list exists.
        boolean empty = AppUtils.blockedUsers == null || AppUtils.blockedUsers.isEmpty();
        binding.noBlockedUsersView.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.blockedUsersRecyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
    }
}
