/*
 * Binds a list of users to round avatar rows. Each row's border and stroke color and status image
 * come from the owner flag and the individual score. Its opacity and border width come from the
 * score and the selection state. The photo is fetched asynchronously: a loaded photo swaps the
 * initials layout for the image layout, and a failed fetch swaps them back. setUsers must supply
 * the list before the adapter is laid out.
 */
package com.obdalix.android.features.diary;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.features.share.CircularTextView;
import com.obdalix.android.shared.utils.DNAServerManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserAvatarAdapter extends RecyclerView.Adapter<UserAvatarAdapter.AvatarViewHolder> {

    public class AvatarViewHolder extends RecyclerView.ViewHolder {
        CircularTextView initialsView;
        RelativeLayout profileLayout;
        CircleImageView profileImage;
        RelativeLayout profileImageLayout;

        ImageView statusImage;

        /**
         * The user last bound to this holder; photo callbacks compare against it by identity to
         * drop results meant for an earlier binding.
         */
        User boundUser;

        /**
         * Reads the outer borderWidth, which the adapter's constructor has already computed by the
         * time any holder is created.
         */
        public AvatarViewHolder(Context context, View v) {
            super(v);

            initialsView = v.findViewById(R.id.mark);
            initialsView.setStrokeWidth(4);

            initialsView.setSolidColor(ContextCompat.getColor(context, R.color.backgroundColorAvatar));

            profileLayout = v.findViewById(R.id.profile_rl);
            profileImage = v.findViewById(R.id.profile_image);
            profileImage.setBorderOverlay(true);
            profileImage.setBorderWidth(borderWidth);
            profileImage.setBorderColor(Color.WHITE);

            profileImageLayout = (RelativeLayout) v.findViewById(R.id.profile_image_rl);

            statusImage = v.findViewById(R.id.statusImage);
        }
    }

    Activity activity;
    List<User> users;

    /**
     * Four density-independent pixels converted to pixels for the current screen, for example 12
     * px at a density factor of 3.
     */
    private int borderWidth;

    private boolean highlightOwner = false;

    public UserAvatarAdapter(Activity activity) {
        this.activity = activity;

        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        activity.getResources().getDisplayMetrics());
    }

    @Override
    public void onBindViewHolder(AvatarViewHolder holder, int position) {
        User user = users.get(position);

        // The color branches are tried in order: owner highlighting first, then any score other
        // than 1 takes the literal ARGB color, and score 1 takes the resource color.
        holder.initialsView.setText(user.getInitials());

        // Set border color
        if (highlightOwner && user.isOwner()) {
            holder.profileImage.setBorderColor(ContextCompat.getColor(activity, R.color.amber));
            holder.initialsView.setStrokeColor(ContextCompat.getColor(activity, R.color.amber));
            holder.statusImage.setImageResource(2131231579);
        } else if (user.getIndividualScore() != 1) {
            holder.profileImage.setBorderColor(0xFFE50C23);
            holder.initialsView.setStrokeColor(0xFFE50C23);
            holder.statusImage.setImageResource(2131231580);
        } else {
            holder.profileImage.setBorderColor(ContextCompat.getColor(activity, R.color.fruit_veg_background));
            holder.initialsView.setStrokeColor(ContextCompat.getColor(activity, R.color.fruit_veg_background));
            holder.statusImage.setImageResource(2131231584);
        }

        // Set alpha
        if (user.getIndividualScore() != 2 && user.isSelected()) {
            // Restores full opacity and widths, because a recycled holder may still carry the
            // dimmed values from another user.
            holder.profileImage.setAlpha(1.0f);
            holder.profileImage.setBorderWidth(borderWidth);
            holder.initialsView.setAlpha(1.0f);
            holder.initialsView.setStrokeWidth(4);
        } else {
            // An unselected user, or one with score 2, is dimmed to 40 percent. The zero widths
            // hide the border color set above, and clearing the status image overrides the one
            // just chosen, so this block must run after the color block.
            holder.profileImage.setAlpha(0.4f);
            holder.profileImage.setBorderWidth(0);
            holder.initialsView.setAlpha(0.4f);
            holder.initialsView.setStrokeWidth(0);
            holder.statusImage.setImageDrawable(null);
        }

        // Set before the request so the callbacks can tell whether this holder still shows the
        // same user.
        holder.boundUser = user;
        DNAServerManager.loadUserPhoto(activity, user.getPictureId(), new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap photo, String token) {
                // Posting to the view queues the update on the UI thread, whichever thread
                // delivers the callback, and the stale check runs there right before the views are
                // touched.
                holder.profileImage.post(new Runnable() {
                    @Override
                    public void run() {
                        // Example: if the holder was recycled for another user before the photo
                        // arrived, boundUser now differs and the photo is discarded.
                        if (holder.boundUser != user) {
                            return;
                        }
                        holder.profileImage.setImageBitmap(photo);
                        holder.profileImageLayout.setVisibility(View.VISIBLE);
                        holder.profileLayout.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onPhotoFailed() {
                holder.profileImage.post(new Runnable() {
                    @Override
                    public void run() {
                        if (holder.boundUser != user) {
                            return;
                        }
                        // On failure the initials layout is shown in place of the image layout.
                        holder.profileImageLayout.setVisibility(View.GONE);
                        holder.profileLayout.setVisibility(View.VISIBLE);
                    }
                });

            }
        });
    }

    @Override
    public AvatarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rounded_profile_view, parent, false);
        return new AvatarViewHolder(activity, v);
    }

    /**
     * Stores the list without notifying the adapter; getItemCount reads it, so it must be set
     * before the list lays out.
     */
    public void setUsers(List<User> users) {
        this.users = users;
    }

    @Override
    public int getItemCount() {
        return users.size();
    }

}
