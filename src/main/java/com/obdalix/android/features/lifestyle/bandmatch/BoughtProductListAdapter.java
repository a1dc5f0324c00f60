/*
 * Lists bought products from DNAList entries and looks up each entry's ProductProfile to show its
 * name and image. The entry's recommended flag selects a suitable or unsuitable icon and label.
 * Whole-row taps go straight to an AdapterView.OnItemClickListener with the adapter position,
 * without debouncing.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.lifeStyle.DNAList;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.List;

public class BoughtProductListAdapter extends RecyclerView.Adapter<BoughtProductListAdapter.SearchViewHolder> {

    public class SearchViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        public TextView title;
        public TextView suitabilityText;
        public ImageView productImage;
        public ImageView likeIcon;

        public SearchViewHolder(View rowView) {
            super(rowView);
            title = rowView.findViewById(R.id.des);
            suitabilityText = rowView.findViewById(R.id.suit);
            productImage = rowView.findViewById(R.id.pImage);
            likeIcon = rowView.findViewById(R.id.like);
            // The whole row view takes taps, not a child layout.
            rowView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The parent AdapterView argument is null, and the clicked view's id is passed as the
            // row id.
            if (itemClickListener != null)
                itemClickListener.onItemClick(null, v, getAdapterPosition(), v.getId());
        }
    }

    private AdapterView.OnItemClickListener itemClickListener;

    private Context context;
    /**
     * The list is raw, and elements are cast to DNAList at bind time, so any other element type
     * throws ClassCastException.
     */
    private List items;

    public BoughtProductListAdapter(Context context, List items, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.items = items;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void onBindViewHolder(final SearchViewHolder holder, int position) {
        if (items == null || items.size() == 0) {
            return;
        }
        DNAList dnaList = (DNAList) items.get(position);
        // The entry's getImage() value is the key for the profile lookup. The result supplies both
        // the title and the barcode used to load the image, and the lookup runs again on every
        // bind.
        ProductProfile kVal = DNAServerManager.scanWithResult(dnaList.getImage());
        holder.title.setText(kVal.getProductName());
        // Only the string "1" marks a product as suitable; any other value gets the unsuitable
        // icon and label.
        if (!(dnaList.getRecommended().equals("1"))) {
            holder.likeIcon.setImageResource (2131231582);
            holder.suitabilityText.setText(context.getString(R.string.unsuitable));

        } else {
            holder.likeIcon.setImageResource (2131231586);
            holder.suitabilityText.setText(context.getString(R.string.suitable));
        }
        DNAServerManager.loadProfileImage(context, kVal.getBarcode(), holder.productImage);

    }

    @Override
    public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // SearchViewHolder expects des, suit, pImage and like in this layout.
        View groupView = inflater.inflate(R.layout.search_list_adapter, parent, false);
        return new SearchViewHolder(groupView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
