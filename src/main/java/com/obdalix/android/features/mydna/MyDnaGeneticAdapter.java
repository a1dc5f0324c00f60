/*
 * Supplies the tiles of a genetic report to an adapter view, one tile per GeneticItem, each
 * showing the item's name and, when the user has a known risk level for it, a summary line and a
 * colour for that level. Names, summaries and levels all come from MyDnaTopicMapping, looked up by
 * the item's id. Recycled tiles are reused through a GeneticViewHolder that also keeps the tile's
 * original background, so a tile without a level can get that background back. A tap opens
 * DetailReportGreyV3Activity for the item, with a one-second guard against repeated taps.
 */
package com.obdalix.android.features.mydna;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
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

public class MyDnaGeneticAdapter extends BaseAdapter
{

    private final Context context;
    private final ArrayList<GeneticItem> items;
    /**
     * Shared by all tiles of this adapter, so a tap on any tile blocks taps on every tile for the
     * next second.
     */
    private long lastClickTime = 0;

    public MyDnaGeneticAdapter(Context context, ArrayList<GeneticItem> items)
    {
        this.context = context;
        this.items = items;
    }

    public class GeneticViewHolder
    {
        View tileView;
        TextView titleText;
        /**
         * Captured once at inflation, before any risk colour is applied, so it always describes
         * the layout's own background.
         */
        Drawable.ConstantState defaultBackground;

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

        GeneticViewHolder holder;

        if (view == null)
        {

            // create a new view of my layout and inflate it in the row
            geneticItemView = LayoutInflater.from(context).inflate(R.layout.my_dna_tile_cell, viewGroup, false);

            holder = new GeneticViewHolder();

            holder.tileView = geneticItemView.findViewById(R.id.my_dna_tile_cell_view);
            holder.titleText = geneticItemView.findViewById(R.id.my_dna_tile_cell_title_text_view);
            Drawable background = holder.tileView.getBackground();
            // A ConstantState is stored instead of the drawable so that each restore can build a
            // new drawable rather than share one instance between tiles.
            holder.defaultBackground = background == null ? null : background.getConstantState();

            geneticItemView.setTag(holder);
        }
        else
        {
            holder = (GeneticViewHolder) view.getTag();
            geneticItemView = view;
        }

        // Both lookups run on every bind. The styled text below is used only when a level exists
        // and the risk map has a summary for it.
        TreeMap<Integer, String> geneticRiskMap = MyDnaTopicMapping.getGeneticRisk(context, geneticItem.getId());

        Integer userGeneticRisk = MyDnaTopicMapping.getUserGeneticLevelNewFlow(geneticItem.getId());

        if (userGeneticRisk != null && geneticRiskMap.containsKey(userGeneticRisk))
        {
            // Builds two lines in one TextView: the item name in bold at 16sp followed by a
            // newline, then the summary for the user's level at 14sp. The size spans use dip
            // units.
            SpannableStringBuilder geneticSpanBuilder = new SpannableStringBuilder();
            SpannableString titleSpan = new SpannableString(MyDnaTopicMapping.getGeneticItemName(context, geneticItem.getId()) + "\n");
            titleSpan.setSpan(new AbsoluteSizeSpan(16, true), 0, titleSpan.length(), 0);
            titleSpan.setSpan(new StyleSpan(Typeface.BOLD), 0, titleSpan.length(), 0);
            geneticSpanBuilder.append(titleSpan);
            SpannableString summarySpan = new SpannableString(geneticRiskMap.get(MyDnaTopicMapping.getUserGeneticLevelNewFlow(geneticItem.getId())));
            summarySpan.setSpan(new AbsoluteSizeSpan(14, true), 0, summarySpan.length(), 0);
            geneticSpanBuilder.append(summarySpan);
            holder.titleText.setText(geneticSpanBuilder, TextView.BufferType.SPANNABLE);

            // Levels 5 to 2 map from very low to high risk. Any other level the map contains, such
            // as 1, falls to the very high risk colour.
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
            holder.titleText.setText(MyDnaTopicMapping.getGeneticItemName(context, geneticItem.getId()));
            // The colour set in the other branch would otherwise stay on a recycled tile, so the
            // saved background is rebuilt here.
            holder.tileView.setBackground(holder.defaultBackground == null ? null : holder.defaultBackground.newDrawable());
        }
        holder.tileView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {
                // ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                // Stamped before the activity starts, so a second tap inside the window returns
                // early even while the first launch is still pending.
                lastClickTime = SystemClock.elapsedRealtime();
                DebugLogger.debug("", "geneticItemView position clicked : " + position);

                Intent intent = new Intent(context, DetailReportGreyV3Activity.class);
                // Unlike the child adapter, this sends the item's own id, and reportType is fixed
                // at "1".
                intent.putExtra("geneticId", geneticItem.getId() );
                intent.putExtra("reportType", "1");
                context.startActivity(intent);
            }
        });

        return geneticItemView;
    }


}
