/*
 * Binds User profiles to avatar items with the same styling and tap-to-toggle selection as the
 * share list, plus an optional product type. When productType is set to anything other than the
 * food value, scan-result binding attaches no tap handler and instead marks each non-owner
 * unselected and notifies the SelectionListener, so only owners can stay selected. Under
 * HomeActivity a trailing footer holds an add button whose accepted taps log an analytics event.
 * Selection changes are written into the caller's User list, which getUsers returns, and a
 * ProductDetailActivity host refreshes its scores after each accepted tap.
 */
package com.obdalix.android.features.scan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.home.HomeActivity;
import com.obdalix.android.features.share.CircularTextView;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class UserSelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private long lastClickTime = 0;

    Context context;
    private List<User> users;
    private int mode;
    private SelectionListener selectionListener;
    public boolean selectable = true;
    public boolean enabled = true;
    public boolean selectionEnabled = true;
    public boolean compact = false;
    /**
     * Null when built with the five-argument constructor, which keeps tap selection for every
     * product.
     */
    private Integer productType = null;
    private boolean showOwnerHighlight = false;
    /**
     * A 4 dp border in pixels, computed once; a density of 3.0 gives 12 px.
     */
    private final int borderWidth;

    public UserSelectionAdapter(Context context, int mode, List<User> users, boolean showOwnerHighlight, SelectionListener selectionListener) {
        this.context = context;
        this.mode = mode;
        this.users = users;
        this.selectionListener = selectionListener;
        this.showOwnerHighlight = showOwnerHighlight;
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());

    }

    /**
     * Returns true when no more than one user is selected, which blocks a deselect that would
     * leave none; an empty list also returns true.
     */
    private boolean isAtMostOneSelected(List<User> users) {
        int selectedCount = 0;
        for (User user : users) {
            if (user.isSelected()) {
                selectedCount++;
            }
        }

        return selectedCount <= 1;
    }

    /**
     * Same as the first constructor plus a product type; the int is boxed into the field, so
     * productType is never null on this path.
     */
    public UserSelectionAdapter(Context context, int mode, List<User> users, boolean showOwnerHighlight, int productType, SelectionListener selectionListener) {
        this.context = context;
        this.mode = mode;
        this.users = users;
        this.selectionListener = selectionListener;
        this.showOwnerHighlight = showOwnerHighlight;
        this.productType = productType;
        this.borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, context.getResources().getDisplayMetrics());
    }

    @Override
    public int getItemCount() {
        // Adds one footer row for the HomeActivity host; an empty list there still yields 1 item,
        // the add button.
        if (context instanceof HomeActivity)
            return users.size() + 1;
        else
            return users.size();
    }

    @Override
    public int getItemViewType(int pos) {

        // Only the index just past the last user is the footer, and only under HomeActivity.
        if (pos == users.size() && context instanceof HomeActivity)
            return 1;
        else
            return 2;

    }

    /**
     * Returns the adapter's own list, so the selection flags set by taps and binds can be read
     * back.
     */
    public List<User> getUsers() {
        return users;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {


        if (holder instanceof AddButtonViewHolder) {
            AddButtonViewHolder addButtonViewHolder = (AddButtonViewHolder) holder;

            PreferenceManager settings = PreferenceManager.getInstance();

            addButtonViewHolder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Prevent multiple quick clicks
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    // Only accepted taps update the timestamp, so repeated taps are let through at
                    // most about once per second.
                    lastClickTime = SystemClock.elapsedRealtime();

                    AnalyticsManager.logEvent(context, AnalyticsManager.AnalyticsGroup.Scan, "S0085");
                }
            });

            // Under the skincare-report-only preference the add button is removed from layout.
            if (settings.isSkincareReportOnly())
                addButtonViewHolder.addButton.setVisibility(View.GONE);

        } else if (holder instanceof UserViewHolder) {


            UserViewHolder userViewHolder = (UserViewHolder) holder;
            // The widths are restored first because an earlier bind on this recycled holder may
            // have zeroed them.
            userViewHolder.markView.setStrokeWidth(4);
            userViewHolder.profileImage.setBorderWidth(borderWidth);

            User user = users.get(position);

            // The home host shows a white ring and hides the status icon, with no owner or score
            // styling.
            if (context instanceof HomeActivity) {
                userViewHolder.markView.setStrokeColor(Color.WHITE);
                userViewHolder.statusImage.setVisibility(View.GONE);
            } else {

                // The owner highlight wins when enabled; otherwise score 1 maps to the
                // fruit_veg_background color and icon, and any other score to the color literal
                // and its icon.
                if (showOwnerHighlight && user.isOwner()) {
                    userViewHolder.profileImage.setBorderColor(ContextCompat.getColor(context, R.color.amber));
                    userViewHolder.markView.setStrokeColor(ContextCompat.getColor(context, R.color.amber));
                    userViewHolder.statusImage.setImageResource(2131231579);

                } else {

                    userViewHolder.statusImage.setVisibility(View.VISIBLE);

                    if (users.get(position).getIndividualScore() != 1) {

                        userViewHolder.profileImage.setBorderColor(0xffe50c23);
                        userViewHolder.markView.setStrokeColor(0xffe50c23);
                        userViewHolder.statusImage.setImageResource(2131231580);

                    } else {
                        userViewHolder.profileImage.setBorderColor(ContextCompat.getColor(context, R.color.fruit_veg_background));
                        userViewHolder.markView.setStrokeColor(ContextCompat.getColor(context, R.color.fruit_veg_background));
                        userViewHolder.statusImage.setImageResource(2131231584);
                    }

                }
            }

            userViewHolder.markView.setText(user.getInitials());
            // The tag records which User this holder currently shows, for the photo callbacks
            // below.
            userViewHolder.profileImage.setTag(user);

            DNAServerManager.loadUserPhoto(context, user.getPictureId(), new DNAServerManager.UserPhotoCallback() {
                @Override
                public void onPhotoReady(Bitmap bitmap, String pictureId) {
                    // The photo is applied on the UI thread only if the tag still holds this user,
                    // so a slow load cannot overwrite a rebound holder.
                    userViewHolder.profileImage.post(new Runnable() {
                        @Override
                        public void run() {
                            if (userViewHolder.profileImage.getTag() != user) {
                                return;
                            }
                            userViewHolder.profileImage.setImageBitmap(bitmap);
                            userViewHolder.imageContainer.setVisibility(View.VISIBLE);
                            userViewHolder.placeholder.setVisibility(View.GONE);
                        }
                    });
                }

                // A failed load swaps in the placeholder, under the same tag guard.
                @Override
                public void onPhotoFailed() {
                    userViewHolder.profileImage.post(new Runnable() {
                        @Override
                        public void run() {
                            if (userViewHolder.profileImage.getTag() != user) {
                                return;
                            }
                            userViewHolder.imageContainer.setVisibility(View.GONE);
                            userViewHolder.placeholder.setVisibility(View.VISIBLE);
                        }
                    });
                }
            });

            // Full opacity and borders need all three conditions: score not 2, selected, and
            // selection enabled; any other case is dimmed to 40% and loses its status icon.
            if (users.get(position).getIndividualScore() != 2 && users.get(position).isSelected() && selectionEnabled) {
                userViewHolder.profileImage.clearColorFilter();
                userViewHolder.profileImage.setAlpha((float) 1);
                userViewHolder.profileImage.setBorderWidth(borderWidth);
                userViewHolder.markView.setAlpha((float) 1);
                userViewHolder.markView.setStrokeWidth(4);
            } else {
                userViewHolder.profileImage.setAlpha((float) 0.4);
                userViewHolder.profileImage.setBorderWidth(0);
                userViewHolder.markView.setAlpha((float) 0.4);
                userViewHolder.markView.setStrokeWidth(0);

                userViewHolder.statusImage.setImageDrawable(null);
            }

            // Both the non-food override and the tap handler apply only in scan-result mode with
            // selection enabled.
            if (mode == ProductDetailActivity.ResultType.SCAN_RESULT.ordinal() && selectionEnabled) {
                // A null productType or the food type value takes the tap-toggle path; any other
                // type forces non-owners off.
                if (productType != null && productType != ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {

                    // Owners keep their bound look. Each non-owner is restyled as deselected and
                    // has its flag cleared on every bind, and the listener is called from inside
                    // onBindViewHolder, for example each time the item scrolls back into view.
                    if (!users.get(position).isOwner()) {

                        userViewHolder.profileImage.setColorFilter(AppUtils.createSaturationFilter(Color.TRANSPARENT));
                        userViewHolder.profileImage.setAlpha((float) 0.4);
                        userViewHolder.profileImage.setBorderWidth(0);
                        userViewHolder.markView.setAlpha((float) 0.2);
                        userViewHolder.markView.setStrokeColor(Color.WHITE);
                        userViewHolder.statusImage.setImageDrawable(null);
                        users.get(position).setSelected(false);

                        if (selectionListener != null) {
                            selectionListener.onSelectionChanged(position, false);
                        }
                    }
                } else {
                    // The handler uses the position captured at bind time to index the shared
                    // list.
                    userViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // A tap selects only an unselected user whose score is not 2;
                            // everything else goes to the deselect branch.
                            if (users.get(position).getIndividualScore() != 2 && !users.get(position).isSelected()) {

                                userViewHolder.markView.setAlpha((float) 1);

                                userViewHolder.profileImage.clearColorFilter();
                                userViewHolder.profileImage.setAlpha((float) 1);
                                userViewHolder.profileImage.setBorderWidth(borderWidth);

                                // Restores the ring color and status icon the same way the bind
                                // step does, leaving the photo border color unchanged.
                                if (!(context instanceof HomeActivity)) {
                                    if (showOwnerHighlight && users.get(position).isOwner()) {
                                        userViewHolder.markView.setStrokeColor(ContextCompat.getColor(context, R.color.amber));
                                        userViewHolder.statusImage.setImageResource(2131231579);
                                    } else {
                                        userViewHolder.statusImage.setVisibility(View.VISIBLE);

                                        if (users.get(position).getIndividualScore() != 1) {
                                            userViewHolder.markView.setStrokeColor(0xffe50c23);
                                            userViewHolder.statusImage.setImageResource(2131231580);
                                        } else {
                                            userViewHolder.markView.setStrokeColor(ContextCompat.getColor(context, R.color.fruit_veg_background));
                                            userViewHolder.statusImage.setImageResource(2131231584);
                                        }
                                    }
                                }

                                // The flag is set before notifying, so the listener and
                                // refreshScores see the updated selection.
                                users.get(position).setSelected(true);
                                if (selectionListener != null) {
                                    selectionListener.onSelectionChanged(position, true);
                                }
                            } else {

                                // Keep at least one profile selected
                                if (isAtMostOneSelected(users)) {
                                    return;
                                }

                                // Applies the deselected look of the filtered photo, 40% photo
                                // alpha, 20% ring alpha and a white ring, then clears the icon.
                                userViewHolder.profileImage.setColorFilter(AppUtils.createSaturationFilter(Color.TRANSPARENT));
                                userViewHolder.profileImage.setAlpha((float) 0.4);
                                userViewHolder.profileImage.setBorderWidth(0);
                                userViewHolder.markView.setAlpha((float) 0.2);
                                userViewHolder.markView.setStrokeColor(Color.WHITE);

                                userViewHolder.statusImage.setImageDrawable(null);

                                users.get(position).setSelected(false);
                                if (selectionListener != null) {
                                    selectionListener.onSelectionChanged(position, false);
                                }
                            }

                            // Reached after a select, or after a deselect that passed the guard.
                            if (context instanceof ProductDetailActivity)
                                ((ProductDetailActivity) context).refreshScores();

                        }
                    });
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // View type 2 is an avatar and type 1 the footer, matching getItemViewType.
        if (viewType == 2) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.rounded_profile_view, parent, false);

            return new UserViewHolder(context, v);
        } else if (viewType == 1) {
            View vo = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_horizontal_list_footer, parent, false);
            return new AddButtonViewHolder(vo);
        } else {
            return null;
        }
    }

    /**
     * Wraps the footer layout and exposes its add-profile image.
     */
    private class AddButtonViewHolder extends RecyclerView.ViewHolder {
        ImageView addButton;

        public AddButtonViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.addProfile);
        }
    }

    /**
     * Caches the avatar's subviews once per inflation; the constructor fixes the ring's white text
     * and fill color and sets an initial stroke of 4 that each bind may later change.
     */
    public class UserViewHolder extends RecyclerView.ViewHolder {

        CircleImageView profileImage;
        CircularTextView markView;

        RelativeLayout placeholder;
        RelativeLayout imageContainer;

        ImageView statusImage;

        public UserViewHolder(Context context, View itemView) {

            super(itemView);

            markView = itemView.findViewById(R.id.mark);

            markView.setTextColor(Color.WHITE);
            markView.setSolidColor(ContextCompat.getColor(context, R.color.backgroundColorAvatar));
            markView.setStrokeWidth(4);

            placeholder = itemView.findViewById(R.id.profile_rl);
            profileImage = itemView.findViewById(R.id.profile_image);
            imageContainer = itemView.findViewById(R.id.profile_image_rl);

            statusImage = itemView.findViewById(R.id.statusImage);

        }

    }


    /**
     * Called with the position and new state after the User flag changes, from taps or from the
     * non-food override during binding.
     */
    public interface SelectionListener {
        void onSelectionChanged(int position, boolean isSelected);
    }
}
