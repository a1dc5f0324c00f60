/*
 * Binds a flat list of shopping logs to swipeable search result rows. Each row shows the product
 * name, image, and a suitability icon and label chosen from the log's category id, zero-nutrition
 * value, buy type bits and recommend value. Tapping a row opens the product detail screen, at most
 * once per second.
 */
package com.obdalix.android.features.diary;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.List;

public class SearchLogAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<SearchLogAdapter.SearchLogViewHolder> {
    private List<ShoppingLog> logs;
    private Context context;

    /**
     * Elapsed-realtime milliseconds of the last accepted row tap; kept per adapter and separate
     * from ShoppingLogAdapter's own field.
     */
    private long lastClickTime = 0;

    public class SearchLogViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public TextView suitText;
        public ImageView productImage;
        public ImageView likeIcon;
        public RelativeLayout rawLayout;
        public SwipeLayout swipeLayout;

        public SearchLogViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.des);
            suitText = itemView.findViewById(R.id.suit);
            productImage = itemView.findViewById(R.id.pImage);
            likeIcon = itemView.findViewById(R.id.like);
            rawLayout = itemView.findViewById(R.id.raw);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            swipeLayout.addSwipeListener(new com.daimajia.swipe.SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout swipeLayout) {

                }
            });
        }
    }


    /**
     * The list reference is stored as given; binding and getItemCount read it directly, so it must
     * be non-null, and changes to it show only after an adapter notification.
     */
    public SearchLogAdapter(List<ShoppingLog> logs, Context context) {
        this.logs = logs;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(SearchLogViewHolder holder, int position) {
        ShoppingLog log = logs.get(position);

        holder.titleText.setText(log.getProductName());
        // True only when a category id is present and contains one of the four listed codes;
        // together with a zero-nutrition value of 1, this hides both the icon and the label.
        boolean nuts = log.getCategoryId() != null && (log.getCategoryId().contains("C0058") ||
                log.getCategoryId().contains("C0059") ||
                log.getCategoryId().contains("C0060") ||
                log.getCategoryId().contains("C0061"));

        if (nuts && log.getZeroNutrition() ==1) {
            holder.likeIcon.setVisibility(View.GONE);
            holder.suitText.setVisibility(View.GONE);

        } else {
            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.suitText.setVisibility(View.VISIBLE);

            // The checks run in order, so bit 64 of the buy type wins over recommend: a log with
            // buy type 65 (65 & 64 = 64) and recommend 1 still gets the unsuitable label.
            if ((log.getBuyType() & 64) == 64) {
                holder.likeIcon.setImageResource(2131231577);
                holder.suitText.setText(context.getString(R.string.unsuitable));

            } else if (log.getRecommend() != 1) {
                holder.likeIcon.setImageResource(2131231582);
                holder.suitText.setText(context.getString(R.string.unsuitable));

            } else {
                holder.likeIcon.setImageResource(2131231586);
                holder.suitText.setText(context.getString(R.string.suitable));
            }
        }

        DNAServerManager.loadProfileImage(context, log.getBarcode(), holder.productImage);
        // Captured at bind time; each rebind replaces the click listener, so a tap always opens
        // the log last bound to this row.
        final ShoppingLog clickedLog = logs.get(position);
        holder.rawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: a tap at 5,000 ms and another at 5,800 ms differ by 800, which is under
                // 1000, so the second tap is ignored and lastClickTime stays 5,000.
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }

                lastClickTime = SystemClock.elapsedRealtime();
                ProductDetailActivity.launch(context, clickedLog);
            }
        });

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

        holder.swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
            @Override
            public void onDoubleClick(SwipeLayout swipeLayout, boolean b) {
                Toast.makeText(context, "DoubleClick", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public SearchLogAdapter.SearchLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_list_adapter, parent, false);

        return new SearchLogViewHolder(view);
    }

    @Override
    public int getItemCount() {

        return logs.size();
    }

}
