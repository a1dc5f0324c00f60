/*
 * Shows the detailed DNA report for the one topic whose index arrives in the "geneticId" intent
 * extra. onCreate loads the reports, applies the user's level, binds views, then populateReport
 * builds a two- or five-point scale header. It marks the user's point on that scale and tints the
 * header and toolbar to match. It then cuts the report body at bold heading markers and passes
 * each section to addDetailCell. addDetailCell turns a section into rows with optional icon
 * bullets, line breaks and a clickable link to the ingredients screen. populateReport sets the
 * scale layout fields that updateScaleVisibility later reads.
 */
package com.obdalix.android.features.mydna;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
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

public class DetailReportGreyActivity extends BaseActivity {

  /**
   * Tag for DebugLogger messages written when the report body cannot be split as expected.
   */
  private String logTag = DetailReportGreyActivity.class.getSimpleName();

  /**
   * Found inside the inflated scale view, not in the activity layout, so it is null until
   * populateReport runs.
   */
  private LinearLayout headerContainer;
  private LinearLayout headerScale;
  private LinearLayout toolbarLayout;
  private TextView headerTextView;
  private TextView typeHeaderTextView;
  private TextView typeDetailHeaderTextView;
  private TextView percentageTextView;
  private TextView percentageDescriptionTextView;

  private LinearLayout detailView;

  /**
   * Scale title layouts; only the very-low and very-high ones are set for the two-point scale, the
   * other three stay null.
   */
  private LinearLayout scaleVeryLowLayout;
  private LinearLayout scaleVeryHighLayout;
  private LinearLayout scaleLowLayout;
  private LinearLayout scaleTypicalLayout;
  private LinearLayout scaleHighLayout;

  private GeneticReports geneticReports;
  private int geneticId;
  /**
   * Either 2 or 5, set by populateReport before it calls updateScaleVisibility.
   */
  private int scaleType;
  /**
   * The topic at this content index uses the two-point scale; every other index uses five points.
   */
  private int scaleMidIndex = 7;

  PreferenceManager preferenceManager;

  /**
   * These are passed to String.split, which reads them as regular expressions, so the question
   * mark is escaped to match literally; angle brackets and "!" need no escape.
   */
  private final String whatDoesThisMeanTag = "<b>What does this mean for you\\?</b>";
  private final String didYouKnowTag = "<b>Did you know\\?</b>";
  private final String tipTag = "<b>Tip!</b>";
  private final String tipsTag = "<b>Tips!</b>";

  /**
   * Marks the start of an icon bullet row inside a section's text.
   */
  private final String iconRadioOnTag = "<i>icon_radio_on</i>";

  /**
   * Placeholder that addDetailCell replaces with a clickable "here" link.
   */
  private final String allergenHereTag = "<allergen>here</allergen>";

  /**
   * Plain heading shown above the section that followed the matching bold tag.
   */
  private final String whatDoesThisMeanText = "What does this mean for you?";
  private final String didYouKnowText = "Did you know?";
  private final String tipText = "Tip!";
  private final String tipsText = "Tips!";

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_mydna_detail_grey);
    // -1 is the sentinel for a missing extra.
    geneticId = getIntent().getIntExtra("geneticId", -1);

    // Returning here skips bindViews, so no report is built and the dialog's button closes the
    // screen.
    if (geneticId == -1) {
      AppUtils
          .showSimpleDialog(this, "Error", "Genetic ID is not found.", "Ok", (dialog, which) -> {
            dialog.dismiss();
            finish();
          });
      return;
    }

    geneticReports = DNAServerManager.loadGeneticReports(this);
    // The user's level must be set on the reports before populateReport reads getUserLevel.
    geneticReports = MyDnaTopicMapping.setUserLevelToGeneticReport(this, geneticReports);
    preferenceManager = PreferenceManager.getInstance();
    // Views must be bound before populateReport and bindToolbarBackClick, which both use them.
    bindViews();
    populateReport();
    bindToolbarBackClick();
  }

  private void bindViews() {
    headerScale = findViewById(R.id.header_scale);
    toolbarLayout = findViewById(R.id.ll_my_dna_toolbar);
    headerTextView = findViewById(R.id.txt_my_dna_header);
    percentageTextView = findViewById(R.id.my_dna_detail_percentage);
    percentageDescriptionTextView = findViewById(R.id.my_dna_detail_percentage_description);
    detailView = findViewById(R.id.my_dna_detail_view);
  }

  /**
   * Fills the header, scale and detail cells for the topic at index geneticId, and returns early,
   * keeping whatever was already added, when the data does not have the expected shape.
   */
  private void populateReport() {
    ArrayList<GeneticReports.GeneticItem> geneticItems = geneticReports.getContents();
    ArrayList<GeneticReports.NameObject> names = geneticReports.getNames();
    // This only checks the index range; the name entry itself is looked up by id through
    // filterItemById.
    if (names.size() > geneticId) {
      GeneticReports.NameObject nameObj = MyDnaTopicMapping
          .filterItemById(names, geneticId);
      String topicName = nameObj.getAppNameText();
      headerTextView.setText(topicName);
    }

    if (geneticItems.size() > geneticId) {
      GeneticReports.GeneticItem geneticItem = geneticItems.get(geneticId);
      // Index 7 gets a scale with only very-low and very-high labels; each label shows entry 0 of
      // that level's array.
      if (geneticId == scaleMidIndex) {
        // Scale size 2 items
        scaleType = 2;
        View scaleView = getLayoutInflater().inflate(R.layout.layout_mydna_scale_two, null);
        scaleVeryLowLayout = scaleView.findViewById(R.id.scale_title_very_low);
        scaleVeryHighLayout = scaleView.findViewById(R.id.scale_title_very_high);
        headerContainer = scaleView.findViewById(R.id.ll_my_dna_header);
        typeHeaderTextView = scaleView.findViewById(R.id.my_dna_type_header_text_view);
        typeDetailHeaderTextView = scaleView.findViewById(R.id.my_dna_type_detail_header_text_view);
        // The scale view is inflated without a parent and only attached here, so its own
        // findViewById lookups above still work.
        headerScale.addView(scaleView);

        TextView scaleLowTextView = scaleView.findViewById(R.id.txt_my_dna_scale_low);
        TextView scaleHighTextView = scaleView.findViewById(R.id.txt_my_dna_scale_high);

        scaleLowTextView.setText(geneticItem.getVeryLow()[0]);
        scaleHighTextView.setText(geneticItem.getVeryHigh()[0]);

      } else {
        // Scale size 5 items
        scaleType = 5;
        View scaleView = getLayoutInflater().inflate(R.layout.layout_mydna_scale_five, null);
        scaleVeryLowLayout = scaleView.findViewById(R.id.scale_title_very_low);
        scaleVeryHighLayout = scaleView.findViewById(R.id.scale_title_very_high);
        scaleLowLayout = scaleView.findViewById(R.id.scale_title_low);
        scaleTypicalLayout = scaleView.findViewById(R.id.scale_title_typical);
        scaleHighLayout = scaleView.findViewById(R.id.scale_title_high);
        headerContainer = scaleView.findViewById(R.id.ll_my_dna_header);
        typeHeaderTextView = scaleView.findViewById(R.id.my_dna_type_header_text_view);
        typeDetailHeaderTextView = scaleView.findViewById(R.id.my_dna_type_detail_header_text_view);
        headerScale.addView(scaleView);

        // These lookups go through the activity, so they work only because the scale view was
        // added to headerScale just above.
        TextView scaleVeryLowTextView = findViewById(R.id.txt_my_dna_scale_very_low);
        TextView scaleLowTextView = findViewById(R.id.txt_my_dna_scale_low);
        TextView scaleMidTextView = findViewById(R.id.txt_my_dna_scale_mid);
        TextView scaleHighTextView = findViewById(R.id.txt_my_dna_scale_high);
        TextView scaleVeryHighTextView = findViewById(R.id.txt_my_dna_scale_very_high);

        scaleVeryLowTextView.setText(geneticItem.getVeryLow()[0]);
        scaleLowTextView.setText(geneticItem.getLow()[0]);
        scaleMidTextView.setText(geneticItem.getTypical()[0]);
        scaleHighTextView.setText(geneticItem.getHigh()[0]);
        scaleVeryHighTextView.setText(geneticItem.getVeryHigh()[0]);

      }

      String[] detailArray = null;

      // Level "1" is very high down to "5" very low; each picks that level's text array and the
      // matching risk color. Any other value leaves detailArray null, and the method returns with
      // no coloring.
      switch (geneticItem.getUserLevel()) {
        case "1":
          updateScaleVisibility(scaleType, 1);
          detailArray = geneticItem.getVeryHigh();
          headerContainer.setBackgroundColor(getResources().getColor(R.color.color_very_high_risk));
          toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_very_high_risk));
          break;
        case "2":
          updateScaleVisibility(scaleType, 2);
          detailArray = geneticItem.getHigh();
          headerContainer.setBackgroundColor(getResources().getColor(R.color.color_high_risk));
          toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_high_risk));
          break;
        case "3":
          updateScaleVisibility(scaleType, 3);
          detailArray = geneticItem.getTypical();
          headerContainer.setBackgroundColor(getResources().getColor(R.color.color_typical_risk));
          toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_typical_risk));
          break;
        case "4":
          updateScaleVisibility(scaleType, 4);
          detailArray = geneticItem.getLow();
          headerContainer.setBackgroundColor(getResources().getColor(R.color.color_low_risk));
          toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_low_risk));
          break;
        case "5":
          updateScaleVisibility(scaleType, 5);
          detailArray = geneticItem.getVeryLow();
          headerContainer.setBackgroundColor(getResources().getColor(R.color.color_very_low_risk));
          toolbarLayout.setBackgroundColor(getResources().getColor(R.color.color_very_low_risk));
          break;
      }

      // The level array must have exactly five entries: 0 scale label, 1 type header, 2 percentage
      // text, 3 body, 4 detail header.
      if (detailArray == null || detailArray.length != 5) {
        return;
      }
      typeHeaderTextView.setText(detailArray[1]);
      typeDetailHeaderTextView.setText(detailArray[4]);

      // Keeps only the text before the first "%", e.g. "45% of people" shows "45%". Text with no
      // "%" is shown whole with "%" appended.
      String[] percentageText = detailArray[2].split("%");

      percentageTextView.setText(percentageText[0] + "%");

      // The body is cut at up to four headings in a fixed order. Each step emits the text before
      // its tag under the previous heading (null at first, which hides the header) and carries the
      // rest forward. For example "Intro<b>Did you know?</b>Fact" gives a cell "Intro" with no
      // header, then "Fact" under "Did you know?".
      String[] sessionOneText = detailArray[3].split(whatDoesThisMeanTag);
      String title = null;
      if (sessionOneText.length == 2) {
        addDetailCell(title, sessionOneText[0]);
        title = whatDoesThisMeanText;
        sessionOneText = new String[]{sessionOneText[1]};
      } else if (sessionOneText.length != 1) {
        DebugLogger.debug(logTag, "sessionOneText length >2");
        return;
      }

      String[] sessionTwoText = sessionOneText[0].split(didYouKnowTag);
      if (sessionTwoText.length == 2) {
        addDetailCell(title, sessionTwoText[0]);
        title = didYouKnowText;
        sessionTwoText = new String[]{sessionTwoText[1]};
      } else if (sessionTwoText.length != 1) {
        DebugLogger.debug(logTag, "sessionTwoText length >2");
        return;
      }

      String[] sessionThreeText = sessionTwoText[0].split(tipTag);
      if (sessionThreeText.length == 2) {
        addDetailCell(title, sessionThreeText[0]);
        title = tipText;
        sessionThreeText = new String[]{sessionThreeText[1]};
      } else if (sessionThreeText.length != 1) {
        DebugLogger.debug(logTag, "sessionThreeText length >2");
        return;
      }

      String[] sessionFourText = sessionThreeText[0].split(tipsTag);
      if (sessionFourText.length == 2) {
        addDetailCell(title, sessionFourText[0]);
        title = tipsText;
        sessionFourText = new String[]{sessionFourText[1]};
      } else if (sessionFourText.length != 1) {
        DebugLogger.debug(logTag, "sessionFourText length >2");
        return;
      }

      String conclusionText = sessionFourText[0];

      // Whatever follows the last heading found, or the whole body if none was found, becomes the
      // final cell.
      addDetailCell(title, conclusionText);

    } else {
      DebugLogger.debug(logTag, "geneticId is larger than item size");
    }
  }


  /**
   * Inflates one cell, sets or hides its header, fills it with rows, and appends it to detailView.
   * Empty or null headers hide the header view.
   */
  private void addDetailCell(String header, String cellText) {
    View childView = getLayoutInflater().inflate(R.layout.layout_mydna_detail_cell, null);
    LinearLayout layoutCell = childView.findViewById(R.id.my_dna_detail_cell);
    TextView textViewHeader = childView.findViewById(R.id.detail_cell_header_text_view);

    if (header != null && header.length() > 0) {
      textViewHeader.setText(header);
      textViewHeader.setVisibility(View.VISIBLE);
    } else {
      textViewHeader.setVisibility(View.GONE);
    }

    // Icon mode: piece 0 is a plain row and each later piece gets an icon. For
    // "Intro<i>icon_radio_on</i>A<i>icon_radio_on</i>B\nmore", rows are "Intro" with no icon, "A"
    // and "B" with icons, then "more" as a plain row.
    if (AppUtils.countOccurrences(cellText, iconRadioOnTag) > 0) {
      String[] splitText = cellText.split(iconRadioOnTag);

      for (int i = 0; i < splitText.length; i++) {
        View itemView = getLayoutInflater().inflate(R.layout.layout_mydna_detail_icon_row, null);

        ImageView imageView = itemView.findViewById(R.id.detail_cell_header_image_view);
        TextView textView = itemView.findViewById(R.id.detail_cell_description_text_view);
        boolean isShowImage;
        if (i == 0) {
          imageView.setVisibility(View.GONE);
          isShowImage = false;
        } else {
          imageView.setVisibility(View.VISIBLE);
          isShowImage = true;
        }
        // Only the last piece is broken into lines; the first line stays in the icon row and each
        // later line gets its own row with no icon.
        if (i == splitText.length - 1 && splitText[i].indexOf("\n") > -1) {
          String[] linesInEndOfText = splitText[i].split("\n");
          if (linesInEndOfText[0].startsWith("\n")) {
            linesInEndOfText[0] = stripLeadingNewline(linesInEndOfText[0]);
          }
          if (!isShowImage) {
            linesInEndOfText[0] = convertNewlinesToBr(linesInEndOfText[0]);
          }
          if (linesInEndOfText[0].equals("")) {
            textView.setText(Html.fromHtml(linesInEndOfText[1]));
            layoutCell.addView(itemView);
            if (linesInEndOfText.length > 2) {
              for (int j = 2; j < linesInEndOfText.length; j++) {
                View newItemView = getLayoutInflater()
                    .inflate(R.layout.layout_mydna_detail_icon_row, null);

                ImageView newImageView = newItemView
                    .findViewById(R.id.detail_cell_header_image_view);
                TextView newTextView = newItemView
                    .findViewById(R.id.detail_cell_description_text_view);
                newImageView.setVisibility(View.GONE);
                linesInEndOfText[j] = convertNewlinesToBr(linesInEndOfText[j]);
                if (!linesInEndOfText[j].equals("")) {
                  newTextView.setText(Html.fromHtml(linesInEndOfText[j]));
                  layoutCell.addView(newItemView);
                }
              }
            }
          } else {
            textView.setText(Html.fromHtml(linesInEndOfText[0]));
            layoutCell.addView(itemView);
            for (int j = 1; j < linesInEndOfText.length; j++) {
              View newItemView = getLayoutInflater()
                  .inflate(R.layout.layout_mydna_detail_icon_row, null);

              ImageView newImageView = newItemView.findViewById(R.id.detail_cell_header_image_view);
              TextView newTextView = newItemView
                  .findViewById(R.id.detail_cell_description_text_view);
              newImageView.setVisibility(View.GONE);
              linesInEndOfText[j] = convertNewlinesToBr(linesInEndOfText[j]);
              if (!linesInEndOfText[j].equals("")) {
                newTextView.setText(Html.fromHtml(linesInEndOfText[j]));
                layoutCell.addView(newItemView);
              }
            }
          }
        } else {
          // Pieces that are empty or just a newline add no row, which also skips a leading empty
          // piece when the text starts with the icon tag.
          if (splitText[i].equals("\n") || splitText[i].equals("")) {
          } else {
            if (splitText[i].startsWith("\n")) {
              splitText[i] = stripLeadingNewline(splitText[i]);
            }
            textView.setText(Html.fromHtml(splitText[i]));
            layoutCell.addView(itemView);
          }
        }
      }
    } else {
      View itemView = getLayoutInflater().inflate(R.layout.layout_mydna_detail_icon_row, null);
      ImageView imageView = itemView.findViewById(R.id.detail_cell_header_image_view);
      TextView textView = itemView.findViewById(R.id.detail_cell_description_text_view);
      imageView.setVisibility(View.GONE);

      // Text outside the placeholder has every HTML tag removed by the regex rather than being
      // rendered. Only the pieces before and after the first placeholder are shown.
      if (cellText.contains(allergenHereTag)) {
        // Tapping "here" opens the ingredients-to-avoid screen and sends an analytics detail
        // event.
        SpannableString clickableSpan = createClickableSpan("here", new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(DetailReportGreyActivity.this,
                IngredientsToAvoidActivity.class);
            startActivity(intent);
            AnalyticsManager
                .sendDetailEvent(DetailReportGreyActivity.this,
                    AnalyticsManager.AnalyticsGroup.MyDNA, "S0082");
          }
        });

        // The -1 limit keeps trailing empty pieces, so index 1 exists even when the placeholder
        // ends the text.
        String[] allergenHere = cellText.split(allergenHereTag, -1);

        textView.setText(allergenHere[0].replaceAll("<[^>]+>", ""));
        textView.append(clickableSpan);
        textView.append(" " + allergenHere[1].replaceAll("<[^>]+>", "").trim());
        // Without a LinkMovementMethod the ClickableSpan would not get the tap.
        enableLinkMovement(textView);
        layoutCell.addView(itemView);
      } else {
        // Plain mode: each line of the section becomes its own row with no icon, and empty lines
        // are skipped.
        String[] splitText = cellText.split("\n");
        if (splitText[0].startsWith("\n")) {
          splitText[0] = stripLeadingNewline(splitText[0]);
        }
        splitText[0] = convertNewlinesToBr(splitText[0]);
        if (splitText[0].equals("")) {
        } else {
          textView.setText(Html.fromHtml(splitText[0]));
          layoutCell.addView(itemView);
        }
        for (int j = 1; j < splitText.length; j++) {
          View newItemView = getLayoutInflater().inflate(R.layout.layout_mydna_detail_icon_row, null);
          ImageView newImageView = newItemView.findViewById(R.id.detail_cell_header_image_view);
          TextView newTextView = newItemView.findViewById(R.id.detail_cell_description_text_view);
          newImageView.setVisibility(View.GONE);

          splitText[j] = convertNewlinesToBr(splitText[j]);

          if (!splitText[j].equals("")) {
            newTextView.setText(Html.fromHtml(splitText[j]));
            layoutCell.addView(newItemView);
          }
        }
      }
    }
    detailView.addView(childView);
  }

  /**
   * Wraps the whole text in one span that forwards clicks to the given listener.
   */
  private SpannableString createClickableSpan(CharSequence text, final View.OnClickListener clicker) {

    SpannableString spanString = new SpannableString(text);
    spanString.setSpan(new ClickListenerSpan(clicker), 0, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    return spanString;

  }

  /**
   * Installs LinkMovementMethod only when the view has no such method yet and its links are
   * clickable, which TextView allows by default.
   */
  private void enableLinkMovement(TextView textView) {
    MovementMethod m = textView.getMovementMethod();
    if ((m == null) || !(m instanceof LinkMovementMethod)) {
      if (textView.getLinksClickable()) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
  }

  /**
   * Adapts a View.OnClickListener to a ClickableSpan, keeping ClickableSpan's default link look of
   * underline and link color.
   */
  private static class ClickListenerSpan extends ClickableSpan {

    private View.OnClickListener listener;

    public ClickListenerSpan(View.OnClickListener listener) {
      this.listener = listener;
    }

    @Override
    public void onClick(View widget) {
      listener.onClick(widget);
    }
  }

  /**
   * A tap anywhere on the toolbar closes the screen, acting as the back control.
   */
  private void bindToolbarBackClick() {
    toolbarLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  /**
   * Turns line breaks into HTML for Html.fromHtml, e.g. "a\n\nb\nc" becomes "a<br /><br />b<br
   * />c".
   */
  private String convertNewlinesToBr(String text) {
    text = text.replace("\n\n", "<br /><br />");
    text = text.replaceAll("\n", "<br />");
    return text;
  }

  /**
   * When the text starts with a newline, every newline in it is removed, not only the first;
   * "\nA\nB" becomes "AB".
   */
  private String stripLeadingNewline(String text) {
    if (text.startsWith("\n")) {
      return text.replace("\n", "");
    }
    return text;
  }

  /**
   * Shows only the title over the user's level and hides the others. INVISIBLE keeps their space,
   * so the scale does not shift. On the two-point scale only levels 1 and 5 change anything;
   * levels 2 to 4 leave the layout as inflated.
   */
  @SuppressWarnings("ConstantConditions")
  private void updateScaleVisibility(int scaleType, int currentLevel) {
    if (scaleType == 2) {
      switch (currentLevel) {
        case 1:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.VISIBLE);
          break;
        case 5:
          scaleVeryLowLayout.setVisibility(View.VISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);

          break;
      }
    } else if (scaleType == 5) {
      switch (currentLevel) {
        case 1:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleLowLayout.setVisibility(View.INVISIBLE);
          scaleTypicalLayout.setVisibility(View.INVISIBLE);
          scaleHighLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.VISIBLE);
          break;
        case 2:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleLowLayout.setVisibility(View.INVISIBLE);
          scaleTypicalLayout.setVisibility(View.INVISIBLE);
          scaleHighLayout.setVisibility(View.VISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);
          break;
        case 3:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleLowLayout.setVisibility(View.INVISIBLE);
          scaleTypicalLayout.setVisibility(View.VISIBLE);
          scaleHighLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);
          break;
        case 4:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleLowLayout.setVisibility(View.VISIBLE);
          scaleTypicalLayout.setVisibility(View.INVISIBLE);
          scaleHighLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);
          break;
        case 5:
          scaleVeryLowLayout.setVisibility(View.VISIBLE);
          scaleLowLayout.setVisibility(View.INVISIBLE);
          scaleTypicalLayout.setVisibility(View.INVISIBLE);
          scaleHighLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);
          break;
      }
    } else {
      switch (currentLevel) {
        case 1:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleLowLayout.setVisibility(View.INVISIBLE);
          scaleTypicalLayout.setVisibility(View.INVISIBLE);
          scaleHighLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.VISIBLE);
          break;
        case 2:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleLowLayout.setVisibility(View.INVISIBLE);
          scaleTypicalLayout.setVisibility(View.INVISIBLE);
          scaleHighLayout.setVisibility(View.VISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);
          break;
        case 3:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleLowLayout.setVisibility(View.INVISIBLE);
          scaleTypicalLayout.setVisibility(View.VISIBLE);
          scaleHighLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);
          break;
        case 4:
          scaleVeryLowLayout.setVisibility(View.INVISIBLE);
          scaleLowLayout.setVisibility(View.VISIBLE);
          scaleTypicalLayout.setVisibility(View.INVISIBLE);
          scaleHighLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);
          break;
        case 5:
          scaleVeryLowLayout.setVisibility(View.VISIBLE);
          scaleLowLayout.setVisibility(View.INVISIBLE);
          scaleTypicalLayout.setVisibility(View.INVISIBLE);
          scaleHighLayout.setVisibility(View.INVISIBLE);
          scaleVeryHighLayout.setVisibility(View.INVISIBLE);
          break;
      }
    }
  }


}
