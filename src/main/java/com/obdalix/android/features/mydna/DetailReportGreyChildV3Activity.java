/*
 * Builds the detail screen for one entry of a children's genetic report. onCreate reads the entry
 * position from the launching intent and loads the kids report, then bindViews, populateScale and
 * bindBackButton run in that order. populateScale inflates a scale header into headerScale and
 * labels it with the first nutrient category the item carries. It then passes that category's text
 * to addDetailCell, which splits it into one row per line under detailView. Tapping the toolbar
 * closes the screen.
 */
package com.obdalix.android.features.mydna;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.GeneticReportsForKids;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.ArrayList;

public class DetailReportGreyChildV3Activity extends BaseActivity
{
    private String tag = DetailReportGreyChildV3Activity.class.getSimpleName();

    private final String allergenPlaceholder = "<allergen>here</allergen>";

    private LinearLayout toolbar;
    private LinearLayout headerScale;

    private LinearLayout scaleVeryHigh;
    private LinearLayout scaleVeryLow;
    private LinearLayout headerLayout;

    private TextView headerText;
    private LinearLayout detailView;
    private long lastClickTime = 0;

    private int geneticId;
    private GeneticReportsForKids report;
    private int maxScale = 7;
    private ImageView centerImage;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_mydna_child_detail_grey );
        // The default of -1 applies when the extra is missing; populateScale uses this value
        // directly as a list position.
        geneticId = getIntent().getIntExtra( "geneticId", -1 );

        report = DNAServerManager.loadGeneticReportsForKids( this );

        PreferenceManager.getInstance();

        PreferenceManager.getInstance();

        // Order matters: populateScale writes into headerScale, headerText and detailView, which
        // bindViews assigns, and bindBackButton attaches to toolbar.
        bindViews();
        populateScale();
        bindBackButton();
    }

    /**
     * Adds one cell to detailView, with an optional header and one text row per line of descrip,
     * rendered as HTML; the only caller passes a null header.
     */
    private void addDetailCell( String header, String descrip )
    {

        View cellContainer = getLayoutInflater().inflate( R.layout.layout_mydna_detail_cell, null );
        LinearLayout cell = (LinearLayout) cellContainer.findViewById( R.id.my_dna_detail_cell );

        TextView headerTextView = (TextView) cellContainer.findViewById( R.id.detail_cell_header_text_view );
        // A null or empty header hides the header view with GONE, so it takes no space in the
        // cell.
        if( header != null && header.length() > 0 )
        {
            headerTextView.setText( header );
            headerTextView.setVisibility( View.VISIBLE );
        }
        else
        {
            headerTextView.setVisibility( View.GONE );
        }

        View iconRowContainer = getLayoutInflater().inflate( R.layout.layout_mydna_detail_icon_row, null );

        ImageView iconRowImage = (ImageView) iconRowContainer.findViewById( R.id.detail_cell_header_image_view );
        TextView iconRowText = (TextView) iconRowContainer.findViewById( R.id.detail_cell_description_text_view );

        // Each newline-separated line becomes its own row; for example "A\n\nB" splits into "A",
        // "" and "B", and only two rows are added because empty pieces are skipped.
        String[] detailsArr = descrip.split( "\n" );
        iconRowImage.setVisibility( View.GONE );

        if( detailsArr[0].startsWith( "\n" ) )
            detailsArr[0] = stripLeadingNewline( detailsArr[0] );

        detailsArr[0] = convertNewlines( detailsArr[0] );
        // An empty first line adds no row, so the cell does not open with a blank entry.
        if( !detailsArr[0].equals( "" ) )
        {
            iconRowText.setText( Html.fromHtml( detailsArr[0] ) );
            cell.addView( iconRowContainer );
        }

        for( int i = 1; i < detailsArr.length; i++ )
        {

            // A new row layout is inflated on each pass because one view can only be added to one
            // parent.
            View iconRowContainer_i = getLayoutInflater().inflate( R.layout.layout_mydna_detail_icon_row, null );

            ImageView iconRowImage_i = (ImageView) iconRowContainer_i.findViewById( R.id.detail_cell_header_image_view );
            TextView iconRowText_i = (TextView) iconRowContainer_i.findViewById( R.id.detail_cell_description_text_view );

            iconRowImage_i.setVisibility( View.GONE );

            if( !detailsArr[i].equals( "" ) )
            {
                iconRowText_i.setText( Html.fromHtml( detailsArr[i] ) );
                cell.addView( iconRowContainer_i );
            }
        }

        // Cells are appended in call order, so the order of addDetailCell calls is the order on
        // screen.
        detailView.addView( cellContainer );
    }

    private void bindBackButton()
    {
        toolbar.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                finish();
            }
        } );
    }

    /**
     * Double newlines become two breaks and single ones become one, so "a\n\nb\nc" becomes "a<br
     * /><br />b<br />c" for Html.fromHtml.
     */
    private String convertNewlines( String text )
    {
        text = text.replace( "\n\n", "<br /><br />" );
        text = text.replaceAll( "\n", "<br />" );
        return text;
    }

    /**
     * When the string starts with a newline, every newline in it is removed, not only the first
     * one.
     */
    private String stripLeadingNewline( String str )
    {
        if( str.startsWith( "\n" ) )
        {
            str = str.replace( "\n", "" );
        }

        return str;
    }

    private void bindViews()
    {
        headerScale = (LinearLayout) findViewById( R.id.header_scale );

        toolbar = (LinearLayout) findViewById( R.id.ll_my_dna_toolbar );
        headerText = (TextView) findViewById( R.id.txt_my_dna_header );
        detailView = (LinearLayout) findViewById( R.id.my_dna_detail_view );
    }

    /**
     * Looks up the item at geneticId and shows the five-level scale header for it, titled with the
     * first category found.
     */
    private void populateScale()
    {
        String[] selectedItem = null;
        ArrayList<GeneticReportsForKids.GeneticItemKids> items = report.getContents();
        // A position past the end of the list leaves selectedItem null, so no scale or detail cell
        // is added.
        if( items.size() > geneticId )
        {

            GeneticReportsForKids.GeneticItemKids item = items.get( geneticId );

            View scaleContainer = getLayoutInflater().inflate( R.layout.layout_mydna_child_scale_five, null );
            scaleVeryLow = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_very_low );
            scaleVeryHigh = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_very_high );
            headerLayout = (LinearLayout) scaleContainer.findViewById( R.id.ll_my_dna_header );
            headerScale.addView( scaleContainer );

            centerImage = (ImageView) scaleContainer.findViewById( R.id.my_dna_center_image_view );

            item = items.get( geneticId );
            // The categories are tried in this order: fat, carbohydrate, salt, saturated fat,
            // sugar. Only the first one that is not null is shown, even if the item carries
            // several.
            if( item.getFat() != null )
            {
                headerText.setText( "Fat" );
                selectedItem = item.getFat();
                // Each category sets its own fixed drawable id on the center image.
                centerImage.setImageResource( 2131230831 );
            }
            else if( item.getCarbohydrate() != null )
            {
                headerText.setText( "Carbohydrate" );
                centerImage.setImageResource( 2131230823 );
                selectedItem = item.getCarbohydrate();
            }
            else if( item.getSalt() != null )
            {
                headerText.setText( "Salt" );
                centerImage.setImageResource( 2131230837 );
                selectedItem = item.getSalt();
            }
            else if( item.getSaturatedFat() != null )
            {
                headerText.setText( "Saturated Fat" );
                centerImage.setImageResource( 2131230840 );
                selectedItem = item.getSaturatedFat();
            }
            else if( item.getSugar() != null )
            {
                headerText.setText( "Sugar" );
                centerImage.setImageResource( 2131230844 );
                selectedItem = item.getSugar();
            }
        }

        // Only element 1 of the chosen category array is used as the detail body.
        if( selectedItem != null )
        {
            addDetailCell( null, selectedItem[1] );
        }

    }

}
