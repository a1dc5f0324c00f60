/*
 * Lets the user pick a birth month and year from drop-down popups, choose a profile option from a
 * radio group, and submit these with the stored allergen codes. Tapping the month or year field
 * builds a popup list through BirthOptionAdapter and records in pickerMode which field is being
 * edited. A tapped row calls back into applyPickedValue, which writes the value into the matching
 * field and dismisses the popup. On submit the month name is turned back into a two-digit number
 * and joined with the year as MM-YYYY before DnaUserManager.updateUserProfile is called. A missing
 * profile choice, or any parse or validation failure, shows an error dialog instead.
 */
package com.obdalix.android.features.profile;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.features.more.IngredientsToAvoidActivity;
import com.obdalix.android.features.signin.SignInActivity;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DebugLogger;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;

public class ProfileActivity extends Activity {
    private ImageView backButton;

    private TextView ingredientsToAvoidButton, monthText, yearText;
    private RadioGroup profileRadioGroup;
    private Button submitButton;
    /**
     * Holds the most recently created popup so that applyPickedValue and the touch interceptors
     * can dismiss it; each createMonthPopup or createYearPopup call replaces it.
     */
    private PopupWindow popupWindow;
    private ListView popupList;

    /**
     * Written by createMonthPopup or createYearPopup just before the popup is shown, and read by
     * applyPickedValue; any other value makes applyPickedValue only dismiss the popup.
     */
    private int pickerMode; // 1: monthPicker 2: yearPicker


    private String className = ProfileActivity.class.getName();


    //to tackle months under 10, format to 01
    private String monthToNumber (String month) {
        String monthnum = "00";

        // Looks the text up among the default locale's full month names, the same source monthName
        // uses to fill the picker, so a name taken from the picker finds its match: "March" sits
        // at index 2 and yields "03".
        String[] months = new DateFormatSymbols().getMonths();
        for (int i = 0; i < months.length; i++) {
            String m1 = months[i];
            if (m1.equals(month)) {
                monthnum = String.format("%02d", i+1);
                return monthnum;
            }
        }

        // When nothing matches, "00" comes back; the submit handler parses it as 0 and rejects it
        // as an invalid date of birth.
        return monthnum;
    }

    private String monthName(int num) {
        String mName = "wrong";
        String[] months = new DateFormatSymbols().getMonths();
        // Indexes outside 0 to 11 give the placeholder "wrong" instead of throwing.
        if (num >=0 && num <=11 )
            mName = months[num];

        return mName;
    }

    private ArrayList<String> monthNames(){
        ArrayList<String> months = new ArrayList<>();
        int num;

        for (num=0; num <12 ; num++ ) {
            months.add(monthName(num));
        }

        return months;
    }

    private ArrayList<String> yearOptions(){
        ArrayList<String> ydates = new ArrayList<>();
        // Years run from 1900 through the current calendar year inclusive, in ascending order, so
        // the list grows by one entry each new year.
        int year = Calendar.getInstance().get(Calendar.YEAR);
        for (int i=1900; i<= year; i++){
            ydates.add(String.valueOf(i));
        }
        return ydates;
    }


    private void bindListeners(){

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back opens SignInActivity with a CALLER extra naming this screen, and
                // finishes this activity so it is not left on the back stack.
                Intent intent = new Intent(ProfileActivity.this, SignInActivity.class);
                intent.putExtra("CALLER", "ProfileActivity");

                startActivity(intent);
                finish();
            }
        });

        ingredientsToAvoidButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(ProfileActivity.this, IngredientsToAvoidActivity.class);
                startActivity(intent);
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label text of the checked radio button, not its id, is what gets sent as the
                // profile choice.
                int selectedId = profileRadioGroup.getCheckedRadioButtonId();
                RadioButton radioButton = (RadioButton) profileRadioGroup.findViewById(selectedId);
                DebugLogger.info(className, "radio group text : " + (radioButton == null ? null : radioButton.getText()));
                if (radioButton == null) {
                    AppUtils.showSimpleDialog(ProfileActivity.this,
                            getString(R.string.title_error),
                            "Please choose a profile option.",
                            "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                    return;
                }

                // The food and cosmetic allergen codes are read from preferences and passed on
                // unchanged; this screen does not edit them.
                PreferenceManager dbm = PreferenceManager.getInstance();
                String allergens = dbm.getAllergensCode();
                String cosmeticAllergens = dbm.getCosmeticAllergensCode();

                DebugLogger.info(className,"allergens : " + allergens);

                try{
                    // A month text that names no month maps to "00" and parses to 0, so it is
                    // rejected here and lands in the error dialog.
                    int dateoftheMonth = Integer.parseInt(monthToNumber(monthText.getText().toString()));
                   if (dateoftheMonth <= 0 || dateoftheMonth > 12) { //no date of the month starts with 0
                       throw new Exception("not a month number");
                   }
                    // A non-numeric year throws NumberFormatException, which the catch below turns
                    // into the same dialog.
                    int year = Integer.parseInt(yearText.getText().toString());

                    // Builds MM-YYYY: month "March" and year 1985 give "03-1985", and the %04d pad
                    // would turn a year of 85 into "0085".
                    String birthday = monthToNumber(monthText.getText().toString()) + "-"
                            + String.format("%04d", year);
                    DebugLogger.debug("hi", "birthday : " + birthday);

                    CognitoAuthHelper.updateUserProfile(ProfileActivity.this, radioButton.getText().toString(), birthday, allergens, cosmeticAllergens);

                }catch (Exception e){
                    // Every failure in the try block, including any exception from
                    // updateUserProfile, ends in this single invalid-date dialog, whose OK button
                    // only dismisses it.
                    AppUtils.showSimpleDialog(ProfileActivity.this,
                            getString(R.string.title_error),
                            getString(R.string.account_questionaire_dob_invalid),
                            "OK",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                }
            }
        });

        monthText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh popup is built on each tap, with the field's current text passed as the
                // selected value, and it is anchored directly below the tapped field.
                PopupWindow popupWindow = createMonthPopup();
                popupWindow.showAsDropDown(v, 0, 0);
            }
        });

        yearText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupWindow popupWindow = createYearPopup();
                popupWindow.showAsDropDown(v, 0, 0);
            }
        });

    }

    private void bindViews(){
        // The layout must be set before the findViewById calls below, or they would find nothing.
        setContentView(R.layout.activity_profile);

        backButton = (ImageView)findViewById(R.id.back_button_profile);
        ingredientsToAvoidButton = (TextView) findViewById(R.id.btn_ingredients_to_avoid);
        submitButton = (Button) findViewById(R.id.button_profile_submit);

        monthText = (TextView) findViewById(R.id.textview_month_date_of_birth);
        yearText = (TextView) findViewById(R.id.textview_year_date_of_birth);
        profileRadioGroup = (RadioGroup) findViewById(R.id.profile_radiobutton_group);
     }

     private PopupWindow createMonthPopup() {
         // Setting the mode before the popup is shown means a row picked from this popup writes
         // into monthText.
         pickerMode = 1;
         LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
         View view = inflater.inflate(R.layout.layout_birth_popup, null, false);
         // Converts density-independent pixels to pixels, so on a density of 2.0 the 150dp width
         // becomes 300px; the month popup is 150dp wide and 240dp tall.
         int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150, getResources().getDisplayMetrics()));
         int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics()));
         popupWindow = new PopupWindow(view, width, height, true);
         popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
         popupWindow.setOutsideTouchable(true);
         // The popup is constructed as focusable and then switched to non-focusable; together with
         // outside touches being enabled, this lets the interceptor below receive ACTION_OUTSIDE.
         popupWindow.setFocusable(false);

         BirthOptionAdapter adapter = new BirthOptionAdapter(ProfileActivity.this, monthNames(), monthText.getText().toString());
         popupList = (ListView) view.findViewById(R.id.popup_birth);
         popupList.setAdapter(adapter);

         popupWindow.setTouchInterceptor(new View.OnTouchListener() {
             @Override
             public boolean onTouch(View view, MotionEvent event) {
                 // Consumes a touch outside the popup by dismissing it; every other event returns
                 // false and reaches the list rows as usual.
                 if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                     popupWindow.dismiss();
                     return true;
                 }
                 return false;
             }
         });
         return popupWindow;
    }

    private PopupWindow createYearPopup() {
        // Built like the month popup, but 100dp wide, filled with yearOptions, and routing picks
        // into yearText.
        pickerMode = 2;
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.layout_birth_popup, null, false);
        int width = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, getResources().getDisplayMetrics()));
        int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 240, getResources().getDisplayMetrics()));
        popupWindow = new PopupWindow(view, width, height, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(false);

        BirthOptionAdapter adapter = new BirthOptionAdapter(ProfileActivity.this, yearOptions(), yearText.getText().toString());
        ListView listView = (ListView) view.findViewById(R.id.popup_birth);
        listView.setAdapter(adapter);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupWindow.dismiss();
                    return true;
                }
                return false;
            }
        });

        return popupWindow;
    }

    /**
     * Called by BirthOptionAdapter when a row is tapped, so it relies on pickerMode having been
     * set by the popup that is showing.
     */
    public void applyPickedValue(String value){
        if (pickerMode == 1)
            monthText.setText(value);
        else if (pickerMode == 2)
            yearText.setText(value);

        // The null and showing checks cover a call made before any popup exists or after it has
        // already been dismissed.
        if (popupWindow != null && popupWindow.isShowing() ){
             popupWindow.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The views must be bound before the listeners, because bindListeners uses the fields that
        // bindViews assigns.
        bindViews();
        bindListeners();

    }
}
