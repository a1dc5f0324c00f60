/*
 * Supplies the tiles of a nutrition or cosmetics genetic report to an adapter view, with
 * reportType deciding which MyDnaTopicMapping lookups are used for names, risk summaries and user
 * levels. getView reuses tiles through a TopicViewHolder. A tile whose user level is known and
 * present in the risk map gets a styled name and summary plus a colour for that level; any other
 * tile is hidden. A tap opens DetailReportGreyV3Activity with the item's id and the same
 * reportType.
 */
package com.obdalix.android.features.mydna;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.MyDnaTopicMapping;
import com.obdalix.android.dataTypes.model.GeneticReports.GeneticItem;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.ArrayList;
import java.util.TreeMap;

public class MyDnaTopicAdapter extends BaseAdapter
{

    private final Context context;
    private final ArrayList<GeneticItem> items;
    /**
     * Compared with equals in getView, so it must not be null. "1" and "2" are handled; any other
     * value falls back to the nutrition lookups for the user level.
     */
    private String reportType;


    public MyDnaTopicAdapter(Context context, ArrayList<GeneticItem> items,String reportType)
    {
        this.context = context;
        this.items = items;
        this.reportType = reportType;
    }

    public class TopicViewHolder
    {
        View tileView;
        TextView titleText;

    }

    @Override public int getCount()
    {
        return items.size();
    }

    @Override public GeneticItem getItem(int i)
    {
        return items.get(i);
    }

    @Override public long getItemId(int i)
    {
        return i;
    }

    @Override public View getView(final int position, View view, ViewGroup viewGroup)
    {
        final GeneticItem geneticItem = items.get(position);

        View geneticItemView;

        TopicViewHolder holder;

        if (view == null)
        {

            // create a new view of my layout and inflate it in the row
            geneticItemView = LayoutInflater.from(context).inflate(R.layout.my_dna_tile_cell, viewGroup, false);

            holder = new TopicViewHolder();

            holder.tileView = geneticItemView.findViewById(R.id.my_dna_tile_cell_view);
            holder.titleText = geneticItemView.findViewById(R.id.my_dna_tile_cell_title_text_view);

            geneticItemView.setTag(holder);
        }
        else
        {
            holder = (TopicViewHolder) view.getTag();
            geneticItemView = view;
        }
        // The risk map depends on reportType as well as the item id, so the same id can map to
        // different summaries in the two reports.
        TreeMap<Integer, String> geneticRiskMap = MyDnaTopicMapping.getGeneticRisk(context, geneticItem.getId(),reportType);

        Integer userGeneticRisk = null;

        if (reportType.equals("1")) // Nutrition
        {
            userGeneticRisk = MyDnaTopicMapping.getUserGeneticLevel(geneticItem.getId());
        }
        else if (reportType.equals("2"))  // Cosmetics
        {
            userGeneticRisk = MyDnaTopicMapping.getUserSkinCareGeneticLevel(geneticItem.getId());
        }
        else  // Default - Nutrition
        {
            userGeneticRisk = MyDnaTopicMapping.getUserGeneticLevel(geneticItem.getId());
        }


        if (userGeneticRisk != null && geneticRiskMap.containsKey(userGeneticRisk))
        {
            // Reset on every visible bind because a recycled view may have been hidden by the
            // other branch.
            geneticItemView.setVisibility(View.VISIBLE);
            SpannableStringBuilder geneticSpanBuilder = new SpannableStringBuilder();
            SpannableString titleSpan = new SpannableString(MyDnaTopicMapping.getGeneticItemName(context, geneticItem.getId(),reportType) + "\n");
            titleSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, titleSpan.length(), 0);
            titleSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, titleSpan.length(), 0);
            geneticSpanBuilder.append(titleSpan);
            // The level found above is reused as the map key, so the summary always matches the
            // colour chosen below.
            SpannableString summarySpan = new SpannableString(geneticRiskMap.get(userGeneticRisk));
            summarySpan.setSpan(new AbsoluteSizeSpan(14, true), 0, summarySpan.length(), 0);
            geneticSpanBuilder.append(summarySpan);
            holder.titleText.setText(geneticSpanBuilder, TextView.BufferType.SPANNABLE);

            // Levels 5, 4, 3 and 2 map to very low, low, typical and high risk. Any other level
            // found in the map, for example 1, gets the very high colour.
            if(userGeneticRisk == 5){
                holder.tileView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_very_low_risk));
            } else if (userGeneticRisk == 4){
                holder.tileView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_low_risk));
            } else if (userGeneticRisk == 3){
                holder.tileView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_typical_risk));
            } else if (userGeneticRisk == 2){
                holder.tileView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_high_risk));
            } else {
                holder.tileView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_very_high_risk));
            }

        }
        else
        {
            // The whole row view is hidden, not just the tile, so items without a level or summary
            // show no text or colour.
            geneticItemView.setVisibility(View.GONE);

        }


        // The listener is attached even to hidden rows, but a view with GONE visibility cannot
        // receive taps.
        holder.tileView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {

                DebugLogger.debug("", "geneticItemView position clicked : " + position);

                Intent intent = new Intent(context, DetailReportGreyV3Activity.class);
                intent.putExtra("geneticId", geneticItem.getId() );
                // Passes this adapter's report type on, so the detail screen uses the same
                // nutrition or cosmetics data as the tile.
                intent.putExtra("reportType",reportType);
                context.startActivity(intent);
            }
        });

        return geneticItemView;
    }


}
