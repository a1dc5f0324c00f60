/*
 * Shows each blocked user from the shared static AppUtils.blockedUsers list as a swipeable row
 * with a name, two-character initials and a round profile photo, and reports taps on a row's
 * unblock button to a BlockedUserListener. The adapter keeps no list of its own: both the item
 * count and binding read the shared list at call time, so whoever changes that list must notify
 * the adapter. Photos load asynchronously through DNAServerManager, and a per-bind token on the
 * image view discards results that arrive after the row has been rebound to another user.
 */
package com.obdalix.android.features.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.GetUserProfileQuery;
import com.obdalix.android.R;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.AppUtils;

import de.hdodenhof.circleimageview.CircleImageView;

public class BlockedUsersAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Receives the user whose unblock button was tapped; the adapter itself does not remove that
     * user from the list.
     */
    public interface BlockedUserListener {
        void onBlockedUserSelected(GetUserProfileQuery.Blocked_user user);
    }

    private Context context;

    private BlockedUserListener listener;


    public BlockedUsersAdapter(Context context, BlockedUserListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // Read from the shared list on every call, so the count follows changes to it at once,
        // though rows are only redrawn after a notify call.
        return AppUtils.blockedUsers.size();
    }

    /**
     * The cast holds because onCreateViewHolder only ever creates BlockedUserViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BlockedUserViewHolder)holder).bind(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches rows itself; parent is passed only
        // so the layout's params are applied.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.social_blocked_friend_layout, parent, false);
        return new BlockedUserViewHolder(view);
    }

    public class BlockedUserViewHolder extends RecyclerView.ViewHolder {

        public TextView initialsView;
        public CircleImageView profileImage;
        public TextView nameView;
        public RelativeLayout contentView;
        public Button unblockButton;

        public BlockedUserViewHolder(View itemView) {
            super(itemView);

            initialsView = (TextView)itemView.findViewById(R.id.initials);
            profileImage = (CircleImageView) itemView.findViewById(R.id.profileImg);
            nameView = (TextView)itemView.findViewById(R.id.name);
            contentView = (RelativeLayout)itemView.findViewById(R.id.content_view);
            unblockButton = itemView.findViewById(R.id.unblock_user);

        }

        private void onUnblockClick(GetUserProfileQuery.Blocked_user user, View view)
        {
            // With no listener the tap is ignored.
            if(listener!=null)
                listener.onBlockedUserSelected(user);
        }

        public void bind(int position){

           // Guards against a position past the end of the shared list, e.g. when the list shrank
           // before a notify reached the adapter; the row then keeps whatever it showed before.
           if(position >= AppUtils.blockedUsers.size()){
               return;
           }
           GetUserProfileQuery.Blocked_user user = AppUtils.blockedUsers.get(position);

           // Converts 4dp to pixels for the screen density, e.g. 8 px at density 2.0.
           int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4f, context.getResources().getDisplayMetrics());
           profileImage.setBorderWidth(pixels);
           profileImage.setBorderOverlay(true);
           profileImage.setBorderColor(ContextCompat.getColor(context, R.color.transparent));

           // Set on every bind so a recycled row reports the user it now shows, not the one it
           // showed before.
           unblockButton.setOnClickListener(view -> onUnblockClick(user, view));

           nameView.setText(user.displayName());
           initialsView.setText(AppUtils.getFirstTwoChars(user.displayName()));
           // A fresh object per bind; the callbacks compare it by identity with the view's current
           // tag, so a photo for an earlier binding of this recycled view is dropped instead of
           // overwriting the new user's row.
           final Object bindToken = new Object();
           profileImage.setTag(bindToken);
           // Clears the previous user's bitmap so it is not shown while this user's photo loads.
           profileImage.setImageDrawable(null);
            DNAServerManager.loadUserPhoto(context, user.photoId(), new DNAServerManager.UserPhotoCallback() {
                @Override
                public void onPhotoReady(Bitmap bitmap, String filePath) {
                    // post moves the update onto the view's UI thread, whichever thread the
                    // callback runs on.
                    profileImage.post(() -> {
                        if (profileImage.getTag() != bindToken) return;
                        profileImage.setImageBitmap(bitmap);
                        profileImage.setVisibility(View.VISIBLE);
                        initialsView.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onPhotoFailed() {
                    profileImage.post(() -> {
                        if (profileImage.getTag() != bindToken) return;
                        profileImage.setVisibility(View.GONE);
                        initialsView.setVisibility(View.VISIBLE);
                        initialsView.setText(AppUtils.getFirstTwoChars(user.displayName()));
                    });
                }
            });
        }
    }

}
