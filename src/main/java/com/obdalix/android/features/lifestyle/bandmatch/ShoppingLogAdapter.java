/*
 * Lists shopping log entries in a RecyclerView, one row for each item in the list passed to the
 * constructor. Each row shows the product name, a score image unless the entry is a zero-nutrition
 * item in the listed categories, and a product image loaded by barcode. Row taps go to the
 * optional ShoppingLogClickListener together with that row's entry. The list is held by reference,
 * so changes the caller makes appear after a notify call.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.List;

public class ShoppingLogAdapter extends RecyclerView.Adapter<ShoppingLogAdapter.ShoppingLogViewHolder> {

    /**
     * Caches the row's views. The name, category and score description are hidden on every bind,
     * so only the description text and the images carry data.
     */
    public class ShoppingLogViewHolder extends RecyclerView.ViewHolder {

        public TextView description, name, category, scoreDesc;
        public View rawRow;
        public ImageView productImage, scoreImage;

        public ShoppingLogViewHolder(View view) {
            super(view);

            name = (TextView)view.findViewById(R.id.product_item_name);
            description = (TextView)view.findViewById(R.id.product_item_desc);
            category = (TextView)view.findViewById(R.id.product_item_category);
            scoreDesc = (TextView)view.findViewById(R.id.product_item_score_desc);
            productImage = (ImageView)view.findViewById(R.id.product_item_image);
            scoreImage = (ImageView)view.findViewById(R.id.product_item_score_image);
            rawRow = view.findViewById(R.id.raw);

        }

    }

    private Context context;
    private List<ShoppingLog> shoppingLogs;
    private ShoppingLogClickListener itemClickListener;

    /**
     * The listener may be null; taps are then ignored.
     */
    public ShoppingLogAdapter(Context context, List<ShoppingLog> shoppingLogs, ShoppingLogClickListener itemClickListener) {
        this.context = context;
        this.shoppingLogs = shoppingLogs;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final ShoppingLogViewHolder holder, int position) {

        final ShoppingLog shoppingLog = shoppingLogs.get(position);
        holder.name.setVisibility(View.GONE);

        if (shoppingLogs == null) return ;

        holder.description.setText(shoppingLog.getProductName());
        holder.category.setVisibility(View.GONE);

        // hide scores for products in these categories that have zero nutrition
        boolean skipScores = (shoppingLog.getCategoryId() != null && (
                shoppingLog.getCategoryId().contains("C0058") ||
                        shoppingLog.getCategoryId().contains("C0059") ||
                        shoppingLog.getCategoryId().contains("C0060") ||
                        shoppingLog.getCategoryId().contains("C0061"))) && shoppingLog.getZeroNutrition() == 1;

        if (skipScores) {
            holder.scoreImage.setVisibility(View.GONE);
            holder.scoreDesc.setVisibility(View.GONE);
        } else {
            holder.scoreImage.setVisibility(View.VISIBLE);
            holder.scoreImage.setImageResource(2131231577);
            holder.scoreDesc.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind, so a recycled row forwards the entry it
        // currently shows.
        holder.rawRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) itemClickListener.onItemClick(shoppingLog);
            }
        });

        // The product image is loaded by barcode into the row's image view on each bind.
        DNAServerManager.loadProfileImage(this.context, shoppingLog.getBarcode(), holder.productImage);
    }

    @Override
    public ShoppingLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diary_list_raw_layout, parent, false);
        return new ShoppingLogViewHolder(v);
    }

    @Override
    public int getItemCount() {
        // The list must be non-null, because the row count comes directly from its size.
        return shoppingLogs.size();
    }

    /**
     * Receives the ShoppingLog of the row that was tapped.
     */
    public interface ShoppingLogClickListener {
        public void onItemClick(ShoppingLog shoppingLog);
    }
}
