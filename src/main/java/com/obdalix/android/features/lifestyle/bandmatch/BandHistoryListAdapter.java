/*
 * Binds BandHistory scan entries to rows that show the product name, image, a suitability icon and
 * a suitable or unsuitable label. Row taps go to an AdapterView.OnItemClickListener with the
 * adapter position. The holder's click handler reads and writes the adapter's lastClickTime, so a
 * tap on any row within a second of the last accepted tap is ignored. Icon, label and visibility
 * are set again on every bind because holders are recycled.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.scanData.BandHistory;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.List;

public class BandHistoryListAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<BandHistoryListAdapter.BandHistoryViewHolder> {

    /**
     * This is an inner class so that its click handler can use the adapter's lastClickTime and
     * itemClickListener.
     */
    public class BandHistoryViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        public TextView title, description;
        public TextView suitabilityText;
        public ImageView productImage, likeIcon;
        public RelativeLayout rawLayout ;

        public BandHistoryViewHolder(View rowView) {
            super(rowView);
            title = rowView.findViewById(R.id.title);
            description = rowView.findViewById(R.id.des);
            suitabilityText = rowView.findViewById(R.id.suit);
            productImage = rowView.findViewById(R.id.pImage);
            likeIcon = rowView.findViewById(R.id.like);
            rawLayout = rowView.findViewById(R.id.raw);
            rawLayout.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Ignore clicks that come within a second of the previous one
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            // The parent AdapterView argument is null, and the clicked view's id is passed as the
            // row id. getAdapterPosition() can be RecyclerView.NO_POSITION (-1) while the row is
            // being removed.
            if (itemClickListener != null)
                itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }
    }
    private long lastClickTime = 0;
    private AdapterView.OnItemClickListener itemClickListener;

    private Context context;
    private List<BandHistory> historyList;

    public BandHistoryListAdapter(Context context, List<BandHistory> history, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        historyList = history;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final BandHistoryViewHolder holder, final int position) {
        final BandHistory history = historyList.get(position);
        if (history == null) {
            return;
        }
        // The title is always hidden, and the product name is shown in the description view.
        holder.title.setVisibility (View.INVISIBLE);
        holder.description.setText(history.getProductName());
        DNAServerManager.loadProfileImage(context, history.getBarcode(), holder.productImage);

        // Bit 64 of getBuy() takes precedence here too. For example, buy 64 on a recommended entry
        // still gets the unsuitable icon and label.
        if (( history.getBuy() & 64) == 64) {
            holder.likeIcon.setImageResource (2131231577);
            holder.suitabilityText.setText(context.getString(R.string.unsuitable));
        }
        else if (!(history.isRecommended ()) ) {
            holder.likeIcon.setImageResource (2131231582);
            holder.suitabilityText.setText(context.getString(R.string.unsuitable));

        } else {
            holder.likeIcon.setImageResource (2131231586);
            holder.suitabilityText.setText(context.getString(R.string.suitable));
        }

        // The flag is true when the category list contains any of the four listed ids. A null list
        // gives false.
        boolean isChildProduct = false;
        if (history.getCategories() != null && (history.getCategories().contains("C0058") || history.getCategories().contains("C0059") || history.getCategories().contains("C0060") || history.getCategories().contains("C0061")))
            isChildProduct = true;

        // Icon and label are hidden only when the entry is zero, is a child product, and the
        // owner's getIsChild() is "2". The else branch makes them visible again, because a
        // recycled holder may have been hidden before.
        if (history.isZero() && isChildProduct && CognitoAuthHelper.getOwnerUser().getIsChild().equals("2")) {
            holder.likeIcon.setVisibility(View.INVISIBLE);
            holder.suitabilityText.setVisibility(View.INVISIBLE);
        }
        else{
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.suitabilityText.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public BandHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // BandHistoryViewHolder expects title, des, suit, pImage, like and raw in this layout.
        View groupView = inflater.inflate(R.layout.recycle_view_with_swipe, parent, false);
        return new BandHistoryViewHolder(groupView);
    }

    @Override
    public int getItemCount() {
        return historyList.size();
    }

}
