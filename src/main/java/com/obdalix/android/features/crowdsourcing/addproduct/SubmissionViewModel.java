/*
 * Holds the state of one product submission as public fields that the step fragments read and
 * write directly. They share it by requesting it from ViewModelProvider scoped to the activity. As
 * a ViewModel it outlives configuration changes, and it contains no logic of its own.
 */
package com.obdalix.android.features.crowdsourcing.addproduct;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModel;

import com.obdalix.android.dataTypes.scanData.ProductProfile;

import java.util.ArrayList;

public class SubmissionViewModel extends ViewModel {

    // Views
    public Fragment      currentStepFragment;

    // Data model
    public String sessionId;
    public ProductProfile.ProductDataType productDataType;
    public String imagePath;
    public Bitmap photoBitmap;
    public Bitmap scaledPhoto;
    public Bitmap croppedPhoto;
    public String imageDirectory;
    /**
     * Built by IngredientPhotoFragment as imageDirectory plus an "_ingredient_N.jpg" suffix.
     */
    public String currentImagePath = "";
    /**
     * IngredientPhotoFragment sets this to 3 for the first ingredient photo and 4 for the second.
     */
    public int photoSlot;
    /**
     * PackagingShapeFragment writes 0 for flat and 1 for curved.
     */
    public int packagingShape = 0;
    public String packagingText = "";
    public Bitmap thumbnailOne;
    public Bitmap thumbnailTwo;

    public int selectedOption = 0;
    public String labelText = "";
    public boolean isEdited = false;
    public int photoCountOne = 1;
    public int photoCountTwo = 1;

    public int[] quantities = new int[3];
    public String[] labels = new String[3];

    /**
     * IngredientPhotoFragment clears this in onDestroyView.
     */
    public boolean hasSecondIngredient = false;
    public boolean isLoading = false;
    public boolean isSubmitted = false;
    public String statusText = "";
    public String errorText = "";
    public Boolean isFlagged = false;
    public int stepIndex = 0;
    public int resultCode = -1;

    public Double energyValue = -1.0;
    public Double fatValue = -1.0;
    public Double saturatedFatValue = -1.0;
    public Double sugarValue = -1.0;
    public Double proteinValue = -1.0;
    public Double saltValue = -1.0;
    public String productName;

    /**
     * Starts out null and becomes "" when IngredientPhotoFragment starts.
     */
    public String ingredientsText;

    public String notes = "";
    public ArrayList<String> selectedCategories = new ArrayList<String>();
    public boolean isReviewed = false;

}
