/*
 * Shows a single summary card of the week's purchases, read from the LifeStyleModel's week
 * parameter day: the total, suitable and unsuitable counts, a progress bar, and a singular or
 * plural caption. getItemCount is fixed at one, and every bind recomputes totalCount from the
 * model's string counts before computing percentages.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleModel;
import com.obdalix.android.dataTypes.model.LifeStyleAlert;

import java.util.List;

public class ProductListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    LifeStyleModel model;

    public ProductListAdapter(List<LifeStyleAlert.List5DTO> alerts, LifeStyleModel model, Context context){
        this.model = model;
        this.context = context;
        this.alerts = alerts;
    }

    private String tag = ProductListAdapter.class.getSimpleName();

    public List<LifeStyleAlert.List5DTO> alerts;

    /**
     * The sum of the bad-buy and good-buy counts from the latest bindSummary. percentOf divides by
     * it, so it must be set first.
     */
    public int totalCount;

    /**
     * Returns value as a percentage of totalCount, or 0 when totalCount is not positive, which
     * avoids dividing by zero. For example, 3 of 4 gives 75.0.
     */
    private double percentOf(int value) {
        return totalCount > 0 ? ((double) value / totalCount) * 100 : 0;
    }

    public void bindSummary(final RecyclerView.ViewHolder h) {
        // Only badbuy_count is checked for null, and when it is null the card keeps its previous
        // values. Both counts are parsed with Integer.parseInt, which throws NumberFormatException
        // on non-numeric text.
        if (model.getWeekParameterDay().getBadbuy_count() != null) {
            totalCount = Integer.parseInt(model.getWeekParameterDay().getBadbuy_count()) + Integer.parseInt(model.getWeekParameterDay().getGoodbuy_count());
            int unsuitableItems = Integer.parseInt(model.getWeekParameterDay().getBadbuy_count());
            // The cast truncates the good share before subtracting it from 100. For example, good
            // 2 and bad 1 give a total of 3, percentOf(2) is about 66.67, the cast gives 66, and
            // the progress is 34. A total of zero gives a progress of 100.
            int progressCount = (100 - (int) percentOf(Integer.parseInt(model.getWeekParameterDay().getGoodbuy_count())));
            ((SummaryViewHolder)h).progressBar.setProgress(progressCount);
            ((SummaryViewHolder)h).totalCountText.setText(Integer.toString(totalCount));
            ((SummaryViewHolder)h).suitableCountText.setText(Integer.toString(Integer.parseInt(model.getWeekParameterDay().getGoodbuy_count())));
            ((SummaryViewHolder)h).unsuitableCountText.setText(Integer.toString(Integer.parseInt(model.getWeekParameterDay().getBadbuy_count())));
            // Only exactly one item uses the singular caption; zero uses the plural.
            if (totalCount == 1)
                ((SummaryViewHolder)h).middleCircleText.setText(R.string.item_bought_small);

            else
                ((SummaryViewHolder)h).middleCircleText.setText(R.string.items_bought_small);
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder h, final int position) {
        // position is ignored because the adapter always has exactly one row.
        bindSummary(h);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View groupView;
        groupView = inflater.inflate(R.layout.activity_diary_lifestyle_message3, parent, false);
        return new SummaryViewHolder(groupView);
    }

    @Override
    public int getItemCount() {
        return 1;
    }


    /**
     * The text fields are private, but the enclosing adapter can still set them because the class
     * is nested.
     */
    public class SummaryViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        private TextView totalCountText;
        private TextView suitableCountText;
        private TextView unsuitableCountText;
        private TextView middleCircleText;


        public SummaryViewHolder(View rowView) {
            super(rowView);

            progressBar = rowView.findViewById(R.id.diary_main_progress);
            totalCountText = rowView.findViewById(R.id.txt_item_bought_total_count);
            suitableCountText = rowView.findViewById(R.id.txt_suitable_item_bought_count);
            unsuitableCountText = rowView.findViewById(R.id.txt_unsuitable_item_bought_count);
            middleCircleText = rowView.findViewById(R.id.middle_circle_text);
        }
    }
}
