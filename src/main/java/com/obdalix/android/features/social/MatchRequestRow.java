/*
 * Holds the views of one social_match_request_layout row and serves as the base view holder for
 * the social list adapters. A subclass sets the orbit values, calls showPerson to reset the row to
 * a plain person with no controls, turns on the controls its state calls for, then calls
 * loadPhoto. Rows are recycled, so this reset-then-enable order keeps the buttons and click
 * actions of a previous user off the new one.
 */
package com.obdalix.android.features.social;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.features.social.customviews.NudgeMatchResultOrbitView;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;

import de.hdodenhof.circleimageview.CircleImageView;

/** A row of social_match_request_layout: a person, their match orbit and the request buttons, as the social lists bind it. */
public class MatchRequestRow extends RecyclerView.ViewHolder {
    protected final TextView initialsView;
    protected final CircleImageView profileImage;
    protected final TextView nameView;
    protected final NudgeMatchResultOrbitView orbitView;
    protected final TextView actionButton;
    protected final TextView viewMatchButton;
    protected final View acceptDeclineLayout;
    protected final TextView acceptButton;
    protected final TextView declineButton;

    public MatchRequestRow(View itemView) {
        super(itemView);
        initialsView = itemView.findViewById(R.id.initials);
        profileImage = itemView.findViewById(R.id.profileImg);
        nameView = itemView.findViewById(R.id.name);
        orbitView = itemView.findViewById(R.id.profile_image_layout);
        actionButton = itemView.findViewById(R.id.primary_action_button);
        viewMatchButton = itemView.findViewById(R.id.view_match_button);
        acceptDeclineLayout = itemView.findViewById(R.id.accept_decline_layout);
        acceptButton = itemView.findViewById(R.id.accept_button);
        declineButton = itemView.findViewById(R.id.decline_button);
    }

    /** Shows the name and its initials, redraws the orbit whose values the caller set, and hides every button. */
    protected void showPerson(String displayName) {
        nameView.setText(displayName);
        initialsView.setText(AppUtils.getFirstTwoChars(displayName));
        initialsView.setVisibility(View.VISIBLE);
        profileImage.setVisibility(View.GONE);

        // setWillNotDraw(false) lets the view's own onDraw run, so invalidate can repaint the
        // orbit with the new values.
        orbitView.setWillNotDraw(false);
        orbitView.invalidate();

        actionButton.setVisibility(View.GONE);
        // Clearing the listener means a button that a subclass shows without a listener, such as a
        // status label, does nothing when tapped.
        actionButton.setOnClickListener(null);
        viewMatchButton.setVisibility(View.GONE);
        acceptDeclineLayout.setVisibility(View.GONE);
    }

    /** Puts the person's photo in place of the initials once it is loaded, unless the row shows someone else by then. */
    protected void loadPhoto(Context context, final String photoId) {
        // The tag records which photo the row wants now; rebinding the row to another user
        // overwrites it before an older load can finish.
        profileImage.setTag(photoId);
        DNAServerManager.loadUserPhoto(context, photoId, new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(Bitmap bitmap, String key) {
                profileImage.post(() -> {
                    // A late answer for a recycled row fails the tag check and is dropped. A null
                    // photoId never updates the row, so the initials stay.
                    if (photoId == null || !photoId.equals(profileImage.getTag())) {
                        return;
                    }
                    profileImage.setImageBitmap(bitmap);
                    profileImage.setVisibility(View.VISIBLE);
                    initialsView.setVisibility(View.GONE);
                });
            }

            @Override
            public void onPhotoFailed() {
            }
        });
    }
}
