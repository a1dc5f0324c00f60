/*
 * Feeds ShareActivity's friend list. It copies CognitoAuthHelper.users at construction, drops
 * owner entries, and binds each remaining user's name, initials and photo to a row. Photos load
 * asynchronously through DNAServerManager. Each row's image view is tagged with its user, so a
 * late photo result is ignored once that row shows someone else. Tapping a row opens
 * ShareProfileDetailActivity with the user's fields as string extras.
 */
package com.obdalix.android.features.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections4.Predicate;

public class ShareProfileAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<ShareProfileAdapter.ProfileViewHolder> {

    /**
     * Looks up the row's four views once, when RecyclerView creates the holder, so binding never
     * searches the layout again.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText, initialsText;
        public CircleImageView profileImage;
        public LinearLayout profileItem;

        public ProfileViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.txtProfileName);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profile_image);
            profileItem = (LinearLayout) itemView.findViewById(R.id.profileItem);
            initialsText = (TextView) itemView.findViewById(R.id.profile_txt);
        }
    }

    /**
     * Copy of the shared user list with owner entries removed. Its size is the item count, and
     * nothing shown changes it after construction.
     */
    private List<User> profiles;
    private String ownerUserId;
    private Context context;
    private String tag = ShareProfileAdapter.class.getSimpleName();
    /**
     * Debounce stamp shared by every row's click listener, so one accepted tap blocks taps on any
     * row for a second.
     */
    private long lastClickTime;

    public ShareProfileAdapter(Context context) {

        this.context = context;
        this.ownerUserId = CognitoAuthHelper.getOwnerUser().getUserId();
        // Copied into a new list so the in-place filter below removes owner entries from this
        // adapter's list only, not from CognitoAuthHelper.users.
        profiles = new ArrayList<>(CognitoAuthHelper.users);

        // keep only the users other than the owner
        org.apache.commons.collections4.CollectionUtils.filter(profiles, new Predicate<User>() {
            @Override
            public boolean evaluate(User object) {
                return !object.isOwner();
            }
        });

    }

    @Override
    public void onBindViewHolder(final ProfileViewHolder holder, int position) {

        final User user = profiles.get(position);
        String screenName = user.getScreenName();

        holder.initialsText.setText(user.getInitials());
        // The user object itself is the tag, and callbacks compare by reference. A holder rebound
        // to another user, even one with equal fields, rejects the older result.
        holder.profileImage.setTag(user);

        // The photo request is posted to the main thread, and each callback posts again, because
        // the callbacks touch views and may arrive on another thread.
        CloudApiClient.runOnMainThread(new Runnable() {
            @Override
            public void run() {

                DNAServerManager.loadUserPhoto(context, user.getPictureId(), new DNAServerManager.UserPhotoCallback() {
                    @Override
                    public void onPhotoReady(final Bitmap bitmap, String pictureId) {
                        CloudApiClient.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Reference check against the tag set at bind time, so a
                                    // recycled holder now showing another user keeps its own
                                    // image.
                                    if (holder.profileImage.getTag() != user) {
                                        return;
                                    }
                                    holder.profileImage.setVisibility(View.VISIBLE);
                                    holder.initialsText.setVisibility(View.GONE);
                                    UiUtils.loadBitmap(context, bitmap,  holder.profileImage);
                                }catch(Exception e){
                                    // Any error while setting the bitmap is only logged, and the
                                    // row stays as it was.
                                    DebugLogger.debug(tag,"exception on fill image : "+e.getMessage());
                                }

                            }
                        });

                    }

                    @Override
                    public void onPhotoFailed() {
                        CloudApiClient.runOnMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (holder.profileImage.getTag() != user) {
                                    return;
                                }
                                // On failure the initials stand in the row's picture place.
                                holder.profileImage.setVisibility(View.GONE);
                                holder.initialsText.setVisibility(View.VISIBLE);
                            }
                        });

                    }
                });

            }
        });
        holder.nameText.setText(screenName);
        holder.profileItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();

                // Extra keys must match the getStringExtra names read in
                // ShareProfileDetailActivity.onCreate, where "sub" carries the user id. context is
                // the ShareActivity passed in, so startActivity needs no new-task flag.
                Intent i = new Intent(context, ShareProfileDetailActivity.class);
                i.putExtra("screenName", user.getScreenName());
                i.putExtra("sub", user.getUserId());
                i.putExtra("initials", user.getInitials());
                i.putExtra("pictureId", user.getPictureId());
                i.putExtra("sampleId", user.getSampleId());
                context.startActivity(i);

            }
        });

    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_profile_photo, parent, false);

        return new ProfileViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        // Counts only non-owner users; ShareActivity compares this with its group limit.
        return profiles.size();
    }
}
