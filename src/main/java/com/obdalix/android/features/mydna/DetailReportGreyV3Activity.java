/*
 * Shows the detail screen for one topic of an adult genetic report: a scale header, the user's
 * risk level and a list of detail cells. onCreate needs the geneticId and reportType intent
 * extras. It loads the report for that type and lets MyDnaTopicMapping set user levels on it,
 * using one of two mappings chosen by a preference flag. populateReport then chooses a two-way or
 * five-way scale layout, marks the user's level on it and colors the header and toolbar for that
 * level. It fills detailView with text cells and one infographic. Text may hold an allergen
 * placeholder, which becomes a tappable "here" link to the ingredients-to-avoid screen.
 */
package com.obdalix.android.features.mydna;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.MyDnaTopicMapping;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.model.GeneticReports;
import com.obdalix.android.features.more.IngredientsToAvoidActivity;
import com.obdalix.android.shared.base.BaseActivity;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.ArrayList;

public class DetailReportGreyV3Activity extends BaseActivity
{
    private String tag = DetailReportGreyV3Activity.class.getSimpleName();

    /**
     * Marker in report text that addDetailCell replaces with a tappable "here" link; it is also
     * used as the split pattern, and its characters are all literal in a regex.
     */
    private final String allergenPlaceholder = "<allergen>here</allergen>";

    private LinearLayout toolbar;
    private LinearLayout headerScale;

    private String reportType;
    /**
     * Set by populateReport to 2 or 5 and read by updateScaleVisibility to know which marker views
     * exist.
     */
    private int scaleType;
    private LinearLayout scaleLow;
    private LinearLayout scaleTypical;
    private LinearLayout scaleHigh;

    private LinearLayout scaleVeryHigh;
    private LinearLayout scaleVeryLow;
    private LinearLayout headerLayout;
    private TextView headerText;
    private TextView typeHeaderText;
    private TextView typeDetailHeaderText;
    private TextView percentageText;
    private TextView percentageDescriptionText;
    private LinearLayout detailView;
    /**
     * Time of the last accepted link tap, in elapsedRealtime milliseconds, shared by every
     * allergen link on the screen.
     */
    private long lastClickTime = 0;

    private int geneticId;
    private GeneticReports report;

    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_mydna_detail_grey );

        Intent intent = getIntent();
        geneticId = intent.getIntExtra( "geneticId", -1 );
        reportType = intent.getStringExtra( "reportType" );

        // Without an id nothing is loaded or bound; the dialog's button dismisses it and closes
        // the activity, and the early return skips the rest of onCreate.
        if( geneticId == -1 )
        {
            AppUtils.showSimpleDialog( this, "Error", "Genetic ID is not found.", "Ok", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    finish();
                }
            });
            return;
        }

        report = DNAServerManager.loadGeneticReportsByType( this, reportType );

        // The new-flow flag picks which MyDnaTopicMapping method assigns user levels. In both
        // branches "2" uses the skincare variant, and "1" and every other type use the general
        // one.
        if( PreferenceManager.getInstance().getNewFlowAutoConnectwithoutDialog() == true )
        {
            if( reportType.equals( "1" ) )
            {
                report = MyDnaTopicMapping.setNewFlowGeneticReport( this, report );
            }
            else if( reportType.equals( "2" ) )
            {
                report = MyDnaTopicMapping.setNewFlowSkincareGeneticReport( this, report );
            }
            else
            {
                report = MyDnaTopicMapping.setNewFlowGeneticReport( this, report );
            }
        }
        else
        {
            if( reportType.equals( "1" ) )
            {
                report = MyDnaTopicMapping.setUserLevelToGeneticReport( this, report );
            }
            else if( reportType.equals( "2" ) )
            {
                report = MyDnaTopicMapping.setSkincareUserLevelToGeneticReport( this, report );
            }
            else
            {
                report = MyDnaTopicMapping.setUserLevelToGeneticReport( this, report );
            }
        }
        // Order matters: populateReport needs the fields bindViews assigns and the user levels set
        // above, and bindBackButton attaches to toolbar.
        bindViews();
        populateReport();
        bindBackButton();
    }

    /**
     * Adds one infographic image cell for report types other than "2". The badge is the topic
     * position, and positions 0 to 7 each map to a fixed drawable id. Any other value still adds
     * the cell, but with no image set.
     */
    private void addInfographicSetOne( int _badge )
    {
        final View infographicContainer = getLayoutInflater().inflate( R.layout.layout_my_dna_detail_infograpgic_cell, null );
        ImageView iconRowImage = (ImageView) infographicContainer.findViewById( R.id.infographic_iv );
        switch( _badge )
        {
            case 0: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230834 ) ); break;
            case 1: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230821 ) ); break;
            case 2: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230830 ) ); break;
            case 3: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230839 ) ); break;
            case 4: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230822 ) ); break;
            case 5: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230843 ) ); break;
            case 6: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230837 ) ); break;
            case 7: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230820 ) ); break;
        }

        detailView.addView( infographicContainer );
    }
    /**
     * Same as addInfographicSetOne but for report type "2", with positions 0 to 9 each mapped to a
     * fixed drawable id; other values add an empty image cell.
     */
    private void addInfographicSetTwo( int _badge )
    {
        final View infographicContainer = getLayoutInflater().inflate( R.layout.layout_my_dna_detail_infograpgic_cell, null );
        ImageView iconRowImage = (ImageView) infographicContainer.findViewById( R.id.infographic_iv );
        switch( _badge )
        {
            case 0: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230832 ) ); break;
            case 1: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230826 ));  break;
            case 2: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230824 ) );  break;
            case 3: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230835 ) );break;
            case 4: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230836 ) );break;
            case 5: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230841 ) );break;
            case 6: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230833 ) ); break;
            case 7: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230829 ) ); break;
            case 8: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230825 ) ); break;
            case 9: iconRowImage.setImageBitmap( BitmapFactory.decodeResource( getResources(), 2131230842 ) ); break;
        }

        detailView.addView( infographicContainer );
    }

    /**
     * Adds one cell to detailView from a paragraph string. A paragraph with the allergen
     * placeholder becomes a single row with a tappable link; otherwise each newline-separated line
     * becomes its own HTML-rendered row.
     */
    private void addDetailCell( String header, String descrip )
    {
        // The infographic marker adds nothing here, because populateReport handles infographics
        // separately.
        if( descrip.equals( "INSERT INFOGRAPHIC" ) )
        {
            return;
        }

        View cellContainer = getLayoutInflater().inflate( R.layout.layout_mydna_detail_cell, null );
        LinearLayout cell = (LinearLayout) cellContainer.findViewById( R.id.my_dna_detail_cell );

        TextView headerTextView = (TextView) cellContainer.findViewById( R.id.detail_cell_header_text_view );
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
        iconRowImage.setVisibility( View.GONE );
        String[] detailsArr = null;
        // In the link path, the text before and after the placeholder is shown as plain text, not
        // HTML, with the link between them.
        if( descrip.contains( allergenPlaceholder ) )
        {
            SpannableString ss1 = makeLinkText( "here", new View.OnClickListener()
            {
                @Override
                public void onClick( View v )
                {
                    // Taps less than 1000 ms after the last accepted one are ignored, so a quick
                    // double tap opens the ingredients screen only once.
                    if( SystemClock.elapsedRealtime() - lastClickTime < 1000 )
                    {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();
                    Intent intent = new Intent( DetailReportGreyV3Activity.this, IngredientsToAvoidActivity.class );
                    startActivity( intent );
                    AnalyticsManager.sendDetailEvent( DetailReportGreyV3Activity.this, AnalyticsManager.AnalyticsGroup.MyDNA, "S0082" );
                }
            } );

            // For "Avoid <allergen>here</allergen> please" this yields "Avoid " and " please",
            // shown as "Avoid here please" with "here" as the link.
            detailsArr = descrip.split( allergenPlaceholder, -1 );
            // The pattern "<[^>]+>" removes each tag on its own, so text between tags is kept.
            iconRowText.setText( detailsArr[0].replaceAll( "<[^>]+>", "" ) );
            iconRowText.append( ss1 );
            iconRowText.append( " " + detailsArr[1].replaceAll( "<[^>]+>", "" ).trim() );
            // Without a link movement method the span would not receive taps.
            enableLinkMovement( iconRowText );

            cell.addView( iconRowContainer );
        }
        else
        {
            // Each line becomes a row; for example "A\n\nB" gives rows for "A" and "B", and the
            // empty middle line is skipped.
            detailsArr = descrip.split( "\n" );

            if( detailsArr[0].startsWith( "\n" ) )
                detailsArr[0] = stripLeadingNewline( detailsArr[0] );

            detailsArr[0] = convertNewlines( detailsArr[0] );
            if( !detailsArr[0].equals( "" ) )
            {
                iconRowText.setText( Html.fromHtml( detailsArr[0] ) );
                cell.addView( iconRowContainer );
            }

            for( int i = 1; i < detailsArr.length; i++ )
            {

                // A new row layout is inflated for each line because a view can only be added to
                // one parent.
                View iconRowContainer_i = getLayoutInflater().inflate( R.layout.layout_mydna_detail_icon_row, null );

                ImageView iconRowImage_i = (ImageView) iconRowContainer_i.findViewById( R.id.detail_cell_header_image_view );
                TextView iconRowText_i = (TextView) iconRowContainer_i.findViewById( R.id.detail_cell_description_text_view );

                iconRowImage_i.setVisibility( View.GONE );

                detailsArr[i] = convertNewlines( detailsArr[i] );
                if( !detailsArr[i].equals( "" ) )
                {
                    iconRowText_i.setText( Html.fromHtml( detailsArr[i] ) );
                    cell.addView( iconRowContainer_i );
                }
            }
        }

        // Cells are appended in call order, so the order of populateReport's loop is the order on
        // screen.
        detailView.addView( cellContainer );
    }

    /**
     * Wraps the whole text in a ListenerSpan. With INCLUSIVE_EXCLUSIVE, text inserted at the start
     * of the span would be covered by it, and text inserted at the end would not.
     */
    private SpannableString makeLinkText( CharSequence text, View.OnClickListener listener )
    {
        SpannableString ss = new SpannableString( text );
        ss.setSpan( new ListenerSpan( listener ), 0, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE );
        return ss;
    }

    /**
     * Lets a plain View.OnClickListener act as a ClickableSpan by forwarding the span's click to
     * it.
     */
    private static class ListenerSpan extends ClickableSpan
    {
        private View.OnClickListener listener;

        public ListenerSpan( View.OnClickListener listener )
        {
            this.listener = listener;
        }

        @Override
        public void onClick( View widget )
        {
            listener.onClick( widget );

        }
    }

    /**
     * Sets LinkMovementMethod only when another method, or none, is in place and the TextView
     * allows link clicks; otherwise the current method is kept.
     */
    private void enableLinkMovement( TextView tv )
    {
        MovementMethod currentMovementMethod = tv.getMovementMethod();
        if( ( currentMovementMethod == null ) || !( currentMovementMethod instanceof LinkMovementMethod ) )
        {
            if( tv.getLinksClickable() )
                tv.setMovementMethod( LinkMovementMethod.getInstance() );
        }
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
     * Double newlines become two breaks and single ones become one, so "a\n\nb" becomes "a<br
     * /><br />b".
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

    /**
     * Shows the marker for the user's level and hides the others. Scale 1 is very high and 5 is
     * very low. INVISIBLE keeps each marker's space, so the rest of the row does not shift.
     */
    private void updateScaleVisibility( int scaleType, int scale )
    {
        // The two-way layout binds only the very-low and very-high markers, so only levels 1 and 5
        // are handled here; other levels leave both markers as they are.
        if( scaleType == 2 )
        {
            switch( scale )
            {
                case 5:
                    scaleVeryLow.setVisibility( View.VISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 1:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.VISIBLE );

                    break;
            }
        }
        else if( scaleType == 5 )
        {
            // Exactly one of the five markers ends up visible; for example scale 3 shows only
            // scaleTypical.
            switch( scale )
            {
                case 5:
                    scaleVeryLow.setVisibility( View.VISIBLE );
                    scaleLow.setVisibility( View.INVISIBLE );
                    scaleTypical.setVisibility( View.INVISIBLE );
                    scaleHigh.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 4:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleLow.setVisibility( View.VISIBLE );
                    scaleTypical.setVisibility( View.INVISIBLE );
                    scaleHigh.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 3:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleLow.setVisibility( View.INVISIBLE );
                    scaleTypical.setVisibility( View.VISIBLE );
                    scaleHigh.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 2:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleLow.setVisibility( View.INVISIBLE );
                    scaleTypical.setVisibility( View.INVISIBLE );
                    scaleHigh.setVisibility( View.VISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 1:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleLow.setVisibility( View.INVISIBLE );
                    scaleTypical.setVisibility( View.INVISIBLE );
                    scaleHigh.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.VISIBLE );
                    break;
            }
        }
        else
        {
            // Any scaleType other than 2 or 5 is handled like the five-way scale.
            switch( scale )
            {
                case 5:
                    scaleVeryLow.setVisibility( View.VISIBLE );
                    scaleLow.setVisibility( View.INVISIBLE );
                    scaleTypical.setVisibility( View.INVISIBLE );
                    scaleHigh.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 4:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleLow.setVisibility( View.VISIBLE );
                    scaleTypical.setVisibility( View.INVISIBLE );
                    scaleHigh.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 3:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleLow.setVisibility( View.INVISIBLE );
                    scaleTypical.setVisibility( View.VISIBLE );
                    scaleHigh.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 2:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleLow.setVisibility( View.INVISIBLE );
                    scaleTypical.setVisibility( View.INVISIBLE );
                    scaleHigh.setVisibility( View.VISIBLE );
                    scaleVeryHigh.setVisibility( View.INVISIBLE );
                    break;
                case 1:
                    scaleVeryLow.setVisibility( View.INVISIBLE );
                    scaleLow.setVisibility( View.INVISIBLE );
                    scaleTypical.setVisibility( View.INVISIBLE );
                    scaleHigh.setVisibility( View.INVISIBLE );
                    scaleVeryHigh.setVisibility( View.VISIBLE );
                    break;
            }
        }
    }

    /**
     * The scale views are not bound here, because they live in a layout that populateReport
     * inflates later.
     */
    private void bindViews()
    {
        headerScale = (LinearLayout) findViewById( R.id.header_scale );

        toolbar = (LinearLayout) findViewById( R.id.ll_my_dna_toolbar );
        headerText = (TextView) findViewById( R.id.txt_my_dna_header );
        percentageText = (TextView) findViewById( R.id.my_dna_detail_percentage );
        percentageDescriptionText = (TextView) findViewById( R.id.my_dna_detail_percentage_description );
        detailView = (LinearLayout) findViewById( R.id.my_dna_detail_view );
    }

    /**
     * Fills the header title, scale and detail cells for the topic at geneticId. Each level array
     * holds the scale label at [0], the type header at [1], a percentage string at [2], the detail
     * header at [3] and detail paragraphs from [4] on.
     */
    private void populateReport()
    {
        ArrayList<GeneticReports.GeneticItem> items = report.getContents();
        ArrayList<GeneticReports.NameObject> names = report.getNames();

        // The name guard only checks that the list is long enough; the name itself is chosen by
        // MyDnaTopicMapping.filterItemById, not by list position.
        if( names.size() > geneticId )
        {
            GeneticReports.NameObject name = MyDnaTopicMapping.filterItemById( names, geneticId );
            headerText.setText( name.getAppNameText() );
        }
        if( items.size() > geneticId )
        {
            GeneticReports.GeneticItem item = items.get( geneticId );
            String[] selectedItem = null;

            // Without high and low levels the topic uses the two-way layout, which has labels only
            // for very low and very high.
            if( item.getHigh() == null && item.getLow() == null )
            {
                //this is 2 way thing
                scaleType = 2;

                View scaleContainer = getLayoutInflater().inflate( R.layout.layout_mydna_scale_two, null );

                scaleVeryLow = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_very_low );
                scaleVeryHigh = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_very_high );
                headerLayout = (LinearLayout) scaleContainer.findViewById( R.id.ll_my_dna_header );
                typeHeaderText = (TextView) scaleContainer.findViewById( R.id.my_dna_type_header_text_view );
                typeDetailHeaderText = (TextView) scaleContainer.findViewById( R.id.my_dna_type_detail_header_text_view );

                headerScale.addView( scaleContainer );

                TextView scale0Text = (TextView) scaleContainer.findViewById( R.id.txt_my_dna_scale_low );
                TextView scale1Text = (TextView) scaleContainer.findViewById( R.id.txt_my_dna_scale_high );

                scale0Text.setText( item.getVeryLow()[0] );
                scale1Text.setText( item.getVeryHigh()[0] );

            }
            else
            {
                scaleType = 5;

                View scaleContainer = getLayoutInflater().inflate( R.layout.layout_mydna_scale_five, null );

                scaleVeryLow = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_very_low );
                scaleVeryHigh = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_very_high );
                scaleLow = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_low );
                scaleTypical = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_typical );
                scaleHigh = (LinearLayout) scaleContainer.findViewById( R.id.scale_title_high );
                headerLayout = (LinearLayout) scaleContainer.findViewById( R.id.ll_my_dna_header );

                typeHeaderText = (TextView) scaleContainer.findViewById( R.id.my_dna_type_header_text_view );
                typeDetailHeaderText = (TextView) scaleContainer.findViewById( R.id.my_dna_type_detail_header_text_view );

                // The container must be added to headerScale before the findViewById calls below,
                // because those search the activity's view tree, not scaleContainer.
                headerScale.addView( scaleContainer );

                TextView scale0Text = (TextView) findViewById( R.id.txt_my_dna_scale_very_low );
                TextView scale1Text = (TextView) findViewById( R.id.txt_my_dna_scale_low );
                TextView scale2Text = (TextView) findViewById( R.id.txt_my_dna_scale_mid );
                TextView scale3Text = (TextView) findViewById( R.id.txt_my_dna_scale_high );
                TextView scale4Text = (TextView) findViewById( R.id.txt_my_dna_scale_very_high );

                scale0Text.setText( item.getVeryLow()[0] );
                scale1Text.setText( item.getLow()[0] );
                scale2Text.setText( item.getTypical()[0] );
                scale3Text.setText( item.getHigh()[0] );
                scale4Text.setText( item.getVeryHigh()[0] );
            }

            // User level "1" is very high and "5" is very low. Each level marks the scale, picks
            // that level's text array and colors the header and toolbar. Any other value leaves
            // selectedItem null, so no text or cells are shown.
            switch( item.getUserLevel() )
            {
                case "1":
                    updateScaleVisibility( scaleType, 1 );
                    selectedItem = item.getVeryHigh();
                    headerLayout.setBackgroundColor( getResources().getColor( R.color.color_very_high_risk ) );
                    toolbar.setBackgroundColor( getResources().getColor( R.color.color_very_high_risk ) );
                    break;
                case "2":
                    updateScaleVisibility( scaleType, 2 );
                    selectedItem = item.getHigh();
                    headerLayout.setBackgroundColor( getResources().getColor( R.color.color_high_risk ) );
                    toolbar.setBackgroundColor( getResources().getColor( R.color.color_high_risk ) );
                    break;
                case "3":
                    updateScaleVisibility( scaleType, 3 );
                    selectedItem = item.getTypical();
                    headerLayout.setBackgroundColor( getResources().getColor( R.color.color_typical_risk ) );
                    toolbar.setBackgroundColor( getResources().getColor( R.color.color_typical_risk ) );
                    break;
                case "4":
                    updateScaleVisibility( scaleType, 4 );
                    selectedItem = item.getLow();
                    headerLayout.setBackgroundColor( getResources().getColor( R.color.color_low_risk ) );
                    toolbar.setBackgroundColor( getResources().getColor( R.color.color_low_risk ) );
                    break;
                case "5":
                    updateScaleVisibility( scaleType, 5 );
                    selectedItem = item.getVeryLow();
                    headerLayout.setBackgroundColor( getResources().getColor( R.color.color_very_low_risk ) );
                    toolbar.setBackgroundColor( getResources().getColor( R.color.color_very_low_risk ) );
                    break;
            }

            if( selectedItem != null )
            {

                typeHeaderText.setText( selectedItem[1] );
                typeDetailHeaderText.setText( selectedItem[3] );

                // Only the part before the first '%' is kept and a '%' is added back, so "35% of
                // people" is shown as "35%".
                String percentStr = selectedItem[2];
                String[] percentArr = percentStr.split( "%" );
                percentageText.setText( percentArr[0] + "%" );

                final int detailStartIndex = 4;

                for( int i = detailStartIndex; i < selectedItem.length; i++ )
                {
                    // For type "1" and unknown types, the element at length-2 is replaced by the
                    // infographic. For example, with length 8, indices 4, 5 and 7 become cells and
                    // 6 becomes the image.
                    if( reportType.equals( "1" ) )
                    {
                        if( i != selectedItem.length - 2 )
                            addDetailCell( null, selectedItem[i] );
                        else
                        {
                            addInfographicSetOne( geneticId );
                        }
                    }
                    else if( reportType.equals( "2" ) )
                    {
                        // For type "2" the infographic goes wherever the "INSERT INFOGRAPHIC"
                        // marker appears, rather than at a fixed position.
                        if( !selectedItem[i].equals( "INSERT INFOGRAPHIC" ) )
                            addDetailCell( null, selectedItem[i] );
                        else
                            addInfographicSetTwo( geneticId );
                    }
                    else
                    {
                        if( i != selectedItem.length - 2 )
                            addDetailCell( null, selectedItem[i] );
                        else
                        {
                            addInfographicSetOne( geneticId );
                        }
                    }
                }

            }
        }
        else
        {
            // In this case only the header title may have been set; no scale or detail cells are
            // added.
            DebugLogger.debug( tag, "geneticId is larger than item size" );
        }
    }

}
