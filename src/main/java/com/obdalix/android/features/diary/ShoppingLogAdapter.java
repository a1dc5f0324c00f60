/*
 * Drives the diary list as a sequence of sections, each giving one view type to a run of rows.
 * Type 0 is a single header row with the tab buttons and the like and dislike counters, type 1
 * holds the bought shopping logs as swipeable rows, and any other type gets the see-all row.
 * Callers push the row structure through setSections, which refreshes the list, and the counts
 * through setters that do not, so those counts appear on the next header bind. User actions go out
 * through Listener; deletion runs through DeleteClickListener, the confirmation dialog and
 * RemoveLogCallback, and ends in removeLog.
 */
package com.obdalix.android.features.diary;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class ShoppingLogAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<RecyclerView.ViewHolder> {

    /**
     * Callbacks to the hosting screen; every call site checks for null first, so a null listener
     * is accepted.
     */
    public interface Listener {
        public abstract void onItemClick(ShoppingLog log);
        public abstract void onLogRemoved(ShoppingLog log);
        public abstract void onAllScansClicked();
        public abstract void onDislikeClicked();
        public abstract void onBoughtClicked();
        public abstract void onLikeClicked();
        public abstract void onSeeAllClicked();
    }

    /**
     * Assigned in each ItemViewHolder constructor, so it is set before any trash tap can reach
     * ConfirmDeleteListener, which reads it.
     */
    ShoppingLogDbManager dbManager;

    /**
     * Elapsed-realtime milliseconds of the last accepted click, shared by the header buttons, item
     * rows and DeleteClickListener, so together they accept at most one tap per second.
     */
    long lastClickTime = 0;

    String TAG = ShoppingLogAdapter.class.getSimpleName();
    /**
     * Rows are laid out section after section, and each section contributes one row per element of
     * its list.
     */
    private List<Section> sections;

    private int headerPosition;

    private int allScansCount = 0;
    private int boughtCount = 0;
    private int likeCount = 0;
    private int dislikeCount = 0;
    /**
     * Count shown in the header's total text; unrelated to the local itemCount in getItemCount,
     * which counts rows.
     */
    private int itemCount = 0;
    private int seeAllCount = 0;

    // 0 - all scans 1 - bought item
    private int selectedTab = 0;

    Context context;
    private Listener listener;



    /**
     * Holds one bought-log row; onBindViewHolder wires its trash area to a DeleteClickListener.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView descriptionText;
        public TextView suitText;
        public ImageView productImage;
        public ImageView likeIcon;
        public RelativeLayout rawLayout;
        public LinearLayout trashLayout;
        public SwipeLayout swipeLayout;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title);
            descriptionText = itemView.findViewById(R.id.des);
            suitText = itemView.findViewById(R.id.suit);
            productImage = itemView.findViewById(R.id.pImage);
            likeIcon = itemView.findViewById(R.id.like);
            rawLayout = itemView.findViewById(R.id.raw);
            trashLayout = itemView.findViewById(R.id.trash);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            swipeLayout.addSwipeListener(new com.daimajia.swipe.SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout swipeLayout) {
                }
            });
            dbManager = ShoppingLogDbManager.getInstance();
        }
    }

    /**
     * Header row with the all-scans and bought tabs and the like and dislike counters; its click
     * handlers are attached once at creation and read the state that onBindViewHolder writes.
     */
    class HeaderViewHolder extends RecyclerView.ViewHolder {
        private final Button allScansButton;
        private final Button boughtButton;
        private final View likeView;
        private final View dislikeView;
        private final TextView  totalItemsText;
        private final TextView likeText;
        private final TextView dislikeText;

        public HeaderViewHolder(final View view) {
            super(view);
            allScansButton = (Button) view.findViewById(R.id.bt_all_scan);
            boughtButton = (Button) view.findViewById(R.id.bt_Item_bought);
            likeView = view.findViewById(R.id.like);
            dislikeView = (View) view.findViewById(R.id.dislike);
            totalItemsText = (TextView) view.findViewById(R.id.total_number_items_textview);
            likeText = view.findViewById(R.id.like_textview);
            dislikeText = view.findViewById(R.id.dislike_textview);

            likeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }

                    lastClickTime = SystemClock.elapsedRealtime();
                    // The tag holds the like count stored during binding, so the listener is
                    // called only when at least one item is liked; a zero count makes the tap a
                    // no-op.
                    if ((int) v.getTag() > 0 && listener != null) {
                        listener.onLikeClicked();
                    }
                }
            });

            dislikeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }

                    lastClickTime = SystemClock.elapsedRealtime();
                    // Same rule as the like view, using the dislike count tag.
                    if ((int) v.getTag() > 0 && listener != null) {
                        listener.onDislikeClicked();
                    }
                }
            });

            allScansButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }

                    lastClickTime = SystemClock.elapsedRealtime();
                    if (listener != null)
                        listener.onAllScansClicked();
                    // Stored so that a later rebind of the header draws the same tab as selected.
                    selectedTab = 0;
                    // Restyles both buttons directly because this handler does not rebind the
                    // header itself.
                    allScansButton.setBackground(context.getDrawable(2131231829));
                    allScansButton.setTextColor(ContextCompat.getColor(context, R.color.white));

                    boughtButton.setBackground(context.getDrawable(2131231830));
                    boughtButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
                }
            });

            boughtButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }

                    lastClickTime = SystemClock.elapsedRealtime();
                    if (listener != null)
                        listener.onBoughtClicked();

                    // Mirrors the all-scans handler with the styles swapped; the listener is told
                    // before the tab state changes.
                    selectedTab = 1;
                    allScansButton.setBackground(context.getDrawable(2131231828));
                    allScansButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                    boughtButton.setBackground(context.getDrawable(2131231831));
                    boughtButton.setTextColor(ContextCompat.getColor(context, R.color.white));
                }
            });

        }
    }

    /**
     * Row for every view type other than 0 and 1; unlike the other rows, its tap is not debounced.
     */
    class SeeAllViewHolder extends RecyclerView.ViewHolder {
        private final TextView seeAllText;
        public SeeAllViewHolder(final View itemView) {
            super(itemView);
            seeAllText = (TextView) itemView.findViewById(R.id.txt_diary_all_category);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSeeAllClicked();
                    }
                }
            });
        }
    }

    public ShoppingLogAdapter(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Returns the list of the first type-1 section, or a fresh empty list if there is none; the
     * returned list is the section's own list, so removing from it changes the rows.
     */
    private List getBoughtLogs() {
        for (Section section : this.sections) {
            if (section.type == 1) {
                return section.logs;
            }
        }
        return new ArrayList();
    }

    /**
     * Type 0 marks the header section, and its presence shifts item positions by one in
     * onBindViewHolder.
     */
    private boolean hasAllScansSection() {
        for (Section section : this.sections) {
            if (section.type == 0 ) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sums the sizes of all section lists and reports zero before any sections are set. Example: a
     * header section with one element and a bought section with three logs give 4 rows.
     */
    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (this.sections != null) {
            for (Section section : this.sections) {
                itemCount += section.logs.size();
            }
        }
        return itemCount;
    }

    /**
     * Keeps a running total of section sizes and returns the type of the first section whose end
     * lies past the position. Example: with sizes 1 and 3, position 0 gives type 0 and positions 1
     * to 3 give type 1; a position past the total yields -1, which onCreateViewHolder maps to the
     * see-all layout.
     */
    @Override
    public int getItemViewType(int position) {
        int itemCount = 0;
        for (Section section : this.sections) {
            itemCount += section.logs.size();
            if (position < itemCount) {
                return section.type;
            }
        }
        return -1;
    }

    /**
     * Called from RemoveLogCallback after the database removal succeeds; the log is found with
     * indexOf, so matching follows ShoppingLog's equals.
     */
    public void removeLog(ShoppingLog log) {
        int index = getBoughtLogs().indexOf(log);
        getBoughtLogs().remove(index);
        // + 1 accounts for the header
        notifyItemRemoved(index + 1);
        // Rows after the removed one move up, and item rows derive their log from their position,
        // so they are rebound to stay in step.
        notifyItemRangeChanged(index + 1, getItemCount());
        if (listener != null) {
            listener.onLogRemoved(log);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof  HeaderViewHolder) {
            HeaderViewHolder buyTypeSelection = (HeaderViewHolder) holder;
            // The counts come from the setters and change on screen only when the header is
            // rebound.
            buyTypeSelection.allScansButton.setText("All scans (" + Integer.toString(allScansCount) + ")");
            buyTypeSelection.boughtButton.setText("Items bought (" + Integer.toString(boughtCount) + ")");
            // Uses the singular form for 0 or 1, so 0 gives "0 item" and 2 gives "2 items".
            buyTypeSelection.totalItemsText.setText(String.format(itemCount <= 1?"%d item":"%d items", itemCount));
            buyTypeSelection.likeText.setText(Integer.toString(likeCount));
            // Stores the count as the view tag for the click handler's greater-than-zero check.
            buyTypeSelection.likeView.setTag(likeCount);
            buyTypeSelection.dislikeText.setText(Integer.toString(dislikeCount));
            buyTypeSelection.dislikeView.setTag(dislikeCount);

            // Repeats the tab styling from the header click handlers so a recycled or rebound
            // header matches selectedTab.
            if (selectedTab == 0) {
                buyTypeSelection.allScansButton.setBackground(context.getDrawable(2131231829));
                buyTypeSelection.allScansButton.setTextColor(ContextCompat.getColor(context, R.color.white));

                buyTypeSelection.boughtButton.setBackground(context.getDrawable(2131231830));
                buyTypeSelection.boughtButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            } else {
                buyTypeSelection.allScansButton.setBackground(context.getDrawable(2131231828));
                buyTypeSelection.allScansButton.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));

                buyTypeSelection.boughtButton.setBackground(context.getDrawable(2131231831));
                buyTypeSelection.boughtButton.setTextColor(ContextCompat.getColor(context, R.color.white));
            }

            // The total is formatted above, but the text view is then hidden on every bind.
            buyTypeSelection.totalItemsText.setVisibility(View.GONE);
        }
        else if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Item rows index into the bought list only. When a header section exists, row
            // position 2 maps to log index 1. This mapping holds when the header section comes
            // first and has one row.
            int index = hasAllScansSection() ? position - 1 : position;
            final ShoppingLog log = (ShoppingLog) getBoughtLogs().get(index);
            // A null entry ends binding early and leaves the holder's views as they were.
            if (log == null)
                return;

            itemHolder.titleText.setVisibility(View.INVISIBLE);

            itemHolder.descriptionText.setText(log.getProductName());

            DNAServerManager.loadProfileImage(context, log.getBarcode(), itemHolder.productImage);

            // Same suitability rules as SearchLogAdapter: the four category codes with a
            // zero-nutrition value of 1 hide the icon and label; otherwise bit 64 of the buy type,
            // then a recommend value other than 1, selects the unsuitable image and text.
            boolean nuts = log.getCategoryId() != null && (log.getCategoryId().contains("C0058") ||
                    log.getCategoryId().contains("C0059") ||
                    log.getCategoryId().contains("C0060") ||
                    log.getCategoryId().contains("C0061"));
            if (nuts && log.getZeroNutrition() ==1) {
                itemHolder.likeIcon.setVisibility(View.GONE);
                itemHolder.suitText.setVisibility(View.GONE);

            } else {
                itemHolder.likeIcon.setVisibility(View.VISIBLE);
                itemHolder.suitText.setVisibility(View.VISIBLE);

                if ((log.getBuyType() & 64) == 64) {
                    itemHolder.likeIcon.setImageResource(2131231577);
                    itemHolder.suitText.setText(context.getString(R.string.unsuitable));

                } else if (log.getRecommend() != 1) {
                    itemHolder.likeIcon.setImageResource(2131231582);
                    itemHolder.suitText.setText(context.getString(R.string.unsuitable));

                } else {
                    itemHolder.likeIcon.setImageResource(2131231586);
                    itemHolder.suitText.setText(context.getString(R.string.suitable));
                }
            }
            if (itemHolder.rawLayout != null) {
                DebugLogger.info(TAG, "Holder raw is clicked" + itemHolder.rawLayout.toString());
            }
            // Replaces any listener from a previous bind, so the tap reports the log now bound
            // here.
            itemHolder.rawLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                        return;
                    }

                    lastClickTime = SystemClock.elapsedRealtime();
                    if (listener != null) {
                        listener.onItemClick(log);
                    }
                }
            });

            itemHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            // A new delete handler on each bind ties the trash tap to this row's current log.
            itemHolder.trashLayout.setOnClickListener(new DeleteClickListener(this, log));

        }
        else {
            // Any holder that is neither header nor item is a see-all holder, matching the
            // fallback branch of onCreateViewHolder.
            SeeAllViewHolder seeAllViewHolder = (SeeAllViewHolder) holder;
            seeAllViewHolder.seeAllText.setText("See all (" + seeAllCount + ")");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types equal section types: 0 is the header, 1 is an item, and anything else is
        // see-all.
        View view;

        // inflate header view item layout
        if (viewType == 0) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_myscans_header_view, parent, false);
            return new HeaderViewHolder(view);
        } else if (viewType == 1 ) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.recycle_view_with_swipe, parent, false);
            return new ItemViewHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.layout_myscans_see_all_view, parent, false);
            return new SeeAllViewHolder(view);
        }
    }

    /**
     * One run of rows of a single type. The one-argument constructor builds a one-element list
     * holding the type value itself, so the section counts as exactly one row. The two-argument
     * form uses the caller's list directly, so removeLog changes that list.
     */
    public static class Section {
        private int type;
        private List logs;
        public Section(int type) {
            this.type = type;
            this.logs = new ArrayList();
            this.logs.add(this.type);
        }
        public Section(int type, List logs) {
            this.type = type;
            this.logs = logs;
        }
        public static Section withType(int type) {
            return new Section(type);
        }
        public static Section withLogs(int type, List logs) {
            return new Section(type, logs);
        }
    }

    /**
     * Like the other count setters, this does not refresh the list; the value appears on the next
     * header bind.
     */
    public void setAllScansCount(int allScansCount) {
        this.allScansCount = allScansCount;
    }

    public void setDislikeCount(int dislikeCount) {
        this.dislikeCount = dislikeCount;
    }

    public void setBoughtCount(int boughtCount) {
        this.boughtCount = boughtCount;
    }

    public void setSeeAllCount(int seeAllCount) {
        this.seeAllCount = seeAllCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * Replaces the row structure and refreshes every row; it is the only setter here that notifies
     * the list.
     */
    public void setSections(List<Section> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    public void setHeaderPosition(int headerPosition) {
        this.headerPosition = headerPosition;
    }

    private int dataType = -1;

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
