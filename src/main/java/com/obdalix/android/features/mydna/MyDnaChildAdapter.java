/*
 * Supplies the tiles of a child's genetic report to an adapter view, one tile per GeneticItemKids
 * entry, with a title and centre picture chosen by which of the item's nutrient fields is set.
 * getView reuses recycled tile views through a ChildViewHolder kept in the view's tag, fills in
 * the title and image, and attaches a click listener that opens DetailReportGreyChildV3Activity.
 * The adapter keeps a reference to the caller's list rather than a copy, so getCount and getView
 * reflect that list as it stands at each call.
 */
package com.obdalix.android.features.mydna;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.model.GeneticReportsForKids.GeneticItemKids;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.ArrayList;

public class MyDnaChildAdapter extends BaseAdapter
{

    private final Context context;
    /**
     * Read by getCount, getItem and getView and by each tile's click listener, so its size and
     * order decide what the listeners send.
     */
    private final ArrayList<GeneticItemKids> items;


    public MyDnaChildAdapter(Context context, ArrayList<GeneticItemKids> items)
    {
        this.context = context;
        this.items = items;
    }

    /**
     * Caches the three subviews of one inflated tile so a recycled view skips the findViewById
     * lookups.
     */
    public class ChildViewHolder
    {
        View tileView;
        TextView titleText;
        ImageView centerImage;
    }

    @Override public int getCount()
    {
        return items.size();
    }

    @Override public GeneticItemKids getItem(int i)
    {
        return items.get(i);
    }

    @Override public long getItemId(int i)
    {
        // The list index doubles as the row id, so ids are not stable if the list is reordered.
        return i;
    }

    @Override public View getView(final int position, View view, ViewGroup viewGroup)
    {
        final GeneticItemKids geneticItem = items.get(position);

        View geneticItemView;

        ChildViewHolder holder;

        // A null view means there is nothing to recycle: inflate a tile and store a new holder in
        // its tag. Otherwise the tag already holds the holder made when that view was first
        // inflated.
        if (view == null)
        {

            // create a new view of my layout and inflate it in the row
            geneticItemView = LayoutInflater.from(context).inflate(R.layout.my_dna_child_tile_cell, viewGroup, false);

            holder = new ChildViewHolder();

            holder.tileView = geneticItemView.findViewById(R.id.my_dna_tile_cell_view);
            holder.titleText = geneticItemView.findViewById(R.id.my_dna_tile_cell_title_text_view);
            holder.centerImage = geneticItemView.findViewById(R.id.my_dna_center_image_view);

            geneticItemView.setTag(holder);
        }
        else
        {
            holder = (ChildViewHolder) view.getTag();
            geneticItemView = view;
        }

        // The first non-null field wins, in the order fat, carbohydrate, salt, saturated fat,
        // sugar. For example, an item with both salt and sugar set shows the "Salt" tile.
        if (geneticItem.getFat() != null)
        {
            holder.titleText.setText("Fat");
            holder.centerImage.setImageResource(R.drawable.ic_child_fat_v3);
        }
        else if (geneticItem.getCarbohydrate() != null)
        {
            holder.titleText.setText("Carbohydrate");
            holder.centerImage.setImageResource(R.drawable.ic_child_caborhydrates_v3);

        }
        else if (geneticItem.getSalt() != null)
        {
            holder.titleText.setText("Salt");
            holder.centerImage.setImageResource(R.drawable.ic_child_salt_v3);
        }
        else if (geneticItem.getSaturatedFat() != null)
        {
            holder.titleText.setText("Saturated Fat");
            holder.centerImage.setImageResource(R.drawable.ic_child_saturatedfat);
        }
        else if (geneticItem.getSugar() != null)
        {
            holder.titleText.setText("Sugar");
            holder.centerImage.setImageResource(R.drawable.ic_child_sugar_v3);
        }

        // A fresh listener is set on every bind, replacing the one left from the tile's previous
        // position.
        holder.tileView.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View view)
            {

                DebugLogger.debug("", "geneticItemView position clicked : " + position);

                Intent intent = new Intent(context, DetailReportGreyChildV3Activity.class);

                // Every branch puts the same value, the list position, so the third tile sends
                // geneticId 2. If no field is set, no extra is added.
                if (items.get(position).getSugar() != null)
                {
                    int id =  position;
                    intent.putExtra("geneticId", id);
                }
                else if (items.get(position).getSaturatedFat() != null)
                {
                    int id =  position;
                    intent.putExtra("geneticId", id);
                }
                else if (items.get(position).getSalt() != null)
                {
                    int id =  position;
                    intent.putExtra("geneticId", id);
                }
                else if (items.get(position).getCarbohydrate() != null)
                {
                    int id =   position;
                    intent.putExtra("geneticId", id);
                }
                else if (items.get(position).getFat() != null)
                {
                    int id =   position;
                    intent.putExtra("geneticId", id);
                }
                
                context.startActivity(intent);
            }
        });

        return geneticItemView;
    }


}
