/*
 * Binds a list of ShareUser entries to rows showing a name, initials, a selection icon and a photo
 * that loads asynchronously. getView reuses row views through a holder stored in the view tag.
 * Each bind records the user in holder.boundUser, so a photo that arrives after the row has been
 * recycled for another user is dropped. A bitmap that arrives replaces the initials, while a null
 * bitmap or a failed load shows the initials instead. The adapter also keeps a selectedIndex that
 * callers read and move, separate from each user's selected flag.
 */
package com.obdalix.android.features.band;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.features.share.CircularTextView;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.UiUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class NudgeShareSettingAdapter extends BaseAdapter {
    /**
     * Only the reference is kept; getCount and getView read the caller's list directly, so changes
     * the caller makes appear after notifyDataSetChanged.
     */
    private List<ShareUser> users;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Moved only by callers; nothing here limits it to 0..getCount()-1, and getView does not read
     * it, since the row icon follows ShareUser.selected.
     */
    private int selectedIndex = 0;

    public NudgeShareSettingAdapter(Context context, List<ShareUser> users) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.users = users;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
    }

    /**
     * Passing true adds one and false subtracts one, so from 0 a call with false gives -1.
     */
    public void moveSelection(boolean up) {
        if (up)
            selectedIndex++;
        else
            selectedIndex--;
    }

    public int getCount() {
        return users.size();
    }

    /**
     * getItem gives null and getItemId gives 0 for every position, so row data is reached only
     * through the list passed to the constructor.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        final ShareUser user = users.get(position);
        View tempView = convertView;
        ShareSettingViewHolder tempViewHolder = null;
        // A view is inflated only for a fresh row; a recycled convertView already carries its
        // holder in its tag, which the line after this block reads in both cases.
        if (convertView == null) {
            final ShareSettingViewHolder holder = new ShareSettingViewHolder();
            tempView = inflater.inflate(R.layout.nudgeshare_setting_layout, null);
            holder.usernameText = tempView.findViewById(R.id.username_tv);
            holder.photoView = tempView.findViewById(R.id.user_photo_iv);
            holder.initialsText = tempView.findViewById(R.id.initials_tv);
            // The initials circle gets no stroke and a fixed fill colour; this runs once per
            // inflated row because recycled rows keep these settings.
            holder.initialsText.setStrokeWidth(0);
            holder.initialsText.setSolidColor(0xFFBAC9D1);
            holder.selectIcon = tempView.findViewById(R.id.select_iv);
            holder.separatorView = tempView.findViewById(R.id.separator_view);
            tempView.setTag(holder);
        }
        tempViewHolder = (ShareSettingViewHolder) tempView.getTag();
        tempViewHolder.usernameText.setText(user.name);
        tempViewHolder.initialsText.setText(user.initials);

        tempViewHolder.usernameText.setText(user.name);
        // The icon background is chosen from user.selected on every bind, so a recycled row shows
        // the new user's state rather than the old one.
        tempViewHolder.selectIcon.setBackgroundResource(user.selected ? 2131231570 : 2131231569);
        final ShareSettingViewHolder finalHolder = tempViewHolder;
        // The user is recorded before the load starts, which is what lets the callbacks below tell
        // whether this row still shows the same user.
        finalHolder.boundUser = user;
        DNAServerManager.loadUserPhoto(context, user.photoUrl, new DNAServerManager.UserPhotoCallback() {
            @Override
            public void onPhotoReady(final Bitmap bitmap, String photoUrl) {
                // post runs the update on the UI thread that owns photoView, where view changes
                // must happen.
                finalHolder.photoView.post(new Runnable() {
                    @Override
                    public void run() {
                        // This is an identity check: if the row was rebound to another user in the
                        // meantime, the stale result is ignored and the newer bind's own callback
                        // updates the row.
                        if (finalHolder.boundUser != user) return;
                        {
                            if (bitmap != null) {
                                UiUtils.loadBitmap(context, bitmap, finalHolder.photoView);
                                finalHolder.photoView.setVisibility(View.VISIBLE);

                                // Exactly one of the photo and the initials is visible after each
                                // result.
                                finalHolder.initialsText.setVisibility(View.INVISIBLE);
                            } else {
                                finalHolder.initialsText.setVisibility(View.VISIBLE);
                                finalHolder.photoView.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                });
            }

            @Override
            public void onPhotoFailed() {
                finalHolder.photoView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (finalHolder.boundUser != user) return;
                        {
                            finalHolder.initialsText.setVisibility(View.VISIBLE);
                            finalHolder.photoView.setVisibility(View.INVISIBLE);
                        }
                    }
                });
            }
        });

        return tempView;
    }


    /**
     * Holds the row subviews found once at inflation, plus the user last bound to the row.
     */
    public class ShareSettingViewHolder {
        private TextView usernameText;
        private CircleImageView photoView;
        private ImageView selectIcon;
        private CircularTextView initialsText;
        private View separatorView;
        private ShareUser boundUser;
    }

    /**
     * Plain data for one row; selected starts false, and this adapter only reads it.
     */
    public static class ShareUser {
        public String name;
        public String initials;
        public String photoUrl;
        public String userId;
        public boolean selected;

        public ShareUser(String name, String initials, String photoUrl, String userId) {
            this.name = name;
            this.initials = initials;
            this.photoUrl = photoUrl;
            this.userId = userId;
            this.selected = false;
        }
    }
}
