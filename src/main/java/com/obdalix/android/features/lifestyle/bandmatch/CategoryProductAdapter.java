/*
 * Lists LifeStyleAlert.List5DTO products in swipe rows with an image and a recommended or
 * not-recommended icon, and sends row taps to an AdapterView.OnItemClickListener. Each holder
 * attaches its own click listener when it is created and keeps its own lastClickTime. Debouncing
 * therefore applies to each row view, not to the whole list.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.LifeStyleAlert;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.List;

public class CategoryProductAdapter extends RecyclerView.Adapter<CategoryProductAdapter.LifeStyleAlertViewHolder> {

    public class LifeStyleAlertViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView productImage;
        public ImageView likeIcon;
        public RelativeLayout rawLayout ;
        public LinearLayout swipeLayout;

        public LifeStyleAlertViewHolder(final View rowView) {
            super(rowView);
            title = rowView.findViewById(R.id.suit);
            productImage = rowView.findViewById(R.id.pImage);
            likeIcon = rowView.findViewById(R.id.like);
            rawLayout = rowView.findViewById(R.id.raw);
            swipeLayout = itemView.findViewById(R.id.swipe);

            // The listener is attached once per holder. getAdapterPosition() is read at tap time,
            // so it gives the current position even after the holder has been recycled.
            rawLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignore clicks that come within a second of the previous one
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    if (itemClickListener != null)
                        itemClickListener.onItemClick(null, rowView, getAdapterPosition(), rowView.getId());

                }
            });
        }
        /**
         * Field initializers run after super() and before the rest of the constructor, so this
         * field is zero before any tap, even though it is declared after the constructor.
         */
        private long lastClickTime = 0;
    }

    private AdapterView.OnItemClickListener itemClickListener;
    private Context context;
    private List<LifeStyleAlert.List5DTO>  alerts;
    private String tag = CategoryProductAdapter.class.getSimpleName();
    String subtitle;

    public CategoryProductAdapter(Context context, List<LifeStyleAlert.List5DTO> select, String subtitle, AdapterView.OnItemClickListener lifeStyleIntentListener) {
        this.context = context;
        this.alerts = select;
        this.subtitle = subtitle;
        this.itemClickListener = lifeStyleIntentListener;
    }

    @Override
    public void onBindViewHolder(final LifeStyleAlertViewHolder holder, final int position) {
        final LifeStyleAlert.List5DTO list5DTO = alerts.get(position);
        if (list5DTO == null) {
            return;
        }
        // The image is looked up by the alert's getImage() value rather than by a barcode.
        DNAServerManager.loadProfileImage(context, list5DTO.getImage(), holder.productImage);

        // Calling equals on the literal handles a null recommended value: null or anything other
        // than "1" gets the second icon.
        if ("1".equals(list5DTO.recommended)) {
            holder.likeIcon.setImageResource (2131231584);
        } else {
            holder.likeIcon.setImageResource (2131231580);
        }
    }

    @Override
    public LifeStyleAlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Uses the same row layout as BandHistoryAdapter, but only suit, pImage, like, raw and
        // swipe are looked up.
        View groupView = inflater.inflate(R.layout.recycle_view_with_swipe2, parent, false);
        return new LifeStyleAlertViewHolder(groupView);
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }
}
