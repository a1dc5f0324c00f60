/*
 * Compound header for a product detail screen. It inflates its own layout, shows the product
 * photo, name, category and a status badge, and runs a two-tab bar with Alternative and Nutrition
 * tabs. Selecting a tab only changes styling inside this view, swapping which indicator image is
 * visible and which label is at full opacity, and then reports the tab to an optional
 * OnTabSelectedListener. Status setters recolour the whole header background, and a styled boolean
 * decides whether the tab bar appears at all. Tapping the photo opens LargeProductPhotoDialog once
 * an image URL is set.
 */
package com.obdalix.android.shared.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.mydna.AboutAmberAndCaffeineActivity;
import com.obdalix.android.features.scan.LargeProductPhotoDialog;
import com.obdalix.android.shared.utils.DNAServerManager;

public class DNAProductDetailHeaderView extends LinearLayout {

    /**
     * The tab containers and their indicator images and labels are public, so callers can adjust
     * them directly.
     */
    public final View alternativeView;
    public final View nutritionView;
    private final ImageView productImage;
    private final TextView productNameView;
    private final TextView categoryView;
    private final ImageView statusImage;
    private final View questionView;
    public final ImageView nutritionImage;
    public final TextView nutritionText;
    public final ImageView alternativeImage;
    public final TextView alternativeText;

    private boolean amber;
    private boolean question;
    /**
     * Null until setProductImage is called; the photo click does nothing while it is null.
     */
    private String productImageUrl;
    private OnTabSelectedListener listener;

    /**
     * Passing true hides the Alternative tab and simulates a Nutrition tap, which also notifies
     * the listener if one is set. Passing false does nothing, so it never brings the Alternative
     * tab back.
     */
    public void showNutrition(boolean show) {
        if (show) {
            alternativeView.setVisibility(GONE);
            nutritionView.performClick();
        }
    }

    public void setStatusVisible(boolean yes) {
        if (statusImage != null) {
            statusImage.setVisibility(yes ? VISIBLE : GONE);
        }
    }

    /**
     * True paints the amber background and badge and shows the question mark. False only hides the
     * question mark and leaves the background and badge as they are, so the background comes from
     * whichever of setAmber(true) and setRecommended ran last.
     */
    public void setAmber(boolean yes) {
        amber = yes;
        if (yes) {
            setBackgroundColor(getResources().getColor(R.color.amber));
            statusImage.setImageResource(R.drawable.dna_scan_status_amber);
            questionView.setVisibility(VISIBLE);
        } else {
            questionView.setVisibility(GONE);
        }
    }

    /**
     * type is compared with ProductDataType ordinals; for example, the DATATYPE_SKIN ordinal sets
     * the product details label, and any value that is neither food nor skin leaves the label
     * unchanged.
     */
    public void setNutritionTitle(int type) {
        if (type == ProductProfile.ProductDataType.DATATYPE_FOOD.ordinal()) {
            nutritionText.setText(getResources().getString(R.string.nutritional_info));
        } else if (type == ProductProfile.ProductDataType.DATATYPE_SKIN.ordinal()) {
            nutritionText.setText((getResources().getString(R.string.product_details)));
        }
    }

    /**
     * This overload takes an OnTabSelectedListener and does not replace View.setOnClickListener,
     * so ordinary clicks on the header itself are not affected.
     */
    public void setOnClickListener(OnTabSelectedListener listenerArg) {
        listener = listenerArg;
    }

    public void setProductCategory(String category) {
        if (categoryView != null) {
            categoryView.setText(category);
        }
    }

    /**
     * Keeps the URL for the enlarged-photo dialog before loading the image into the view.
     */
    public void setProductImage(String productImage) {
        productImageUrl = productImage;
        DNAServerManager.loadProfileImage(getContext(), productImage, this.productImage);
    }

    public void setProductName(String productName) {
        if (productNameView != null) {
            productNameView.setText(productName);
        }
    }

    /** Shows the question mark for the caffeine row; an amber header keeps the one that setAmber(true) showed. */
    public void setQuestion(boolean yes) {
        question = yes;
        if (yes || amber) {
            questionView.setVisibility(VISIBLE);
        } else {
            questionView.setVisibility(GONE);
        }
    }

    /**
     * False uses the redprofile colour together with the amber badge drawable.
     */
    public void setRecommended(boolean yes) {
        if (yes) {
            setBackgroundColor(getResources().getColor(R.color.brand_medium_green));
            statusImage.setImageResource(R.drawable.dna_scan_status_positive);
        } else {
            setBackgroundColor(getResources().getColor(R.color.redprofile));
            statusImage.setImageResource(R.drawable.dna_scan_status_amber);
        }
    }

    /**
     * Chains to the four-argument constructor with a zero default style attribute and a zero
     * default style resource.
     */
    public DNAProductDetailHeaderView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DNAProductDetailHeaderView(Context context, @Nullable final AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public enum HeaderTab {
        Alternative,
        Nutrition
    }

    /**
     * Views must be looked up after inflate, because the layout is inflated into this view itself.
     */
    public DNAProductDetailHeaderView(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        inflate(getContext(), R.layout.layout_product_detail_header, this);
        // Every instance receives the same fixed id.
        setId(R.id.product_detail_header_id);
        productImage = (ImageView) findViewById(R.id.scan_product_image);
        productNameView = (TextView) findViewById(R.id.scan_product_name);
        categoryView = (TextView) findViewById(R.id.diary_item_category_name);
        statusImage = (ImageView) findViewById(R.id.scan_product_status);
        questionView = findViewById(R.id.question);
        questionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AboutAmberAndCaffeineActivity.class);
                context.startActivity(i);
            }
        });

        alternativeView = findViewById(R.id.alternative);
        nutritionView = findViewById(R.id.nutrition);

        alternativeImage = (ImageView) findViewById(R.id.aImage);
        nutritionImage = (ImageView) findViewById(R.id.nImage);

        alternativeText = (TextView) findViewById(R.id.aText);
        nutritionText = (TextView) findViewById(R.id.nText);

        // The initial state has the Alternative tab selected: its indicator is visible, its label
        // is at full opacity and the other label is at 0.7.
        nutritionImage.setVisibility(View.INVISIBLE);
        alternativeImage.setVisibility(View.VISIBLE);

        alternativeText.setAlpha(1.0f);
        nutritionText.setAlpha(0.7f);

        // Index 0 of the styleable set is read as a boolean that defaults to true; false hides the
        // tab bar. The TypedArray is recycled after reading, as the framework requires.
        TypedArray attrArray = context.obtainStyledAttributes(attrs, R.styleable.attrSet121, defStyleAttr, defStyleRes);
        boolean isActivity = attrArray.getBoolean(0, true);

        View tabBar = findViewById(R.id.tarbar);
        tabBar.setVisibility(isActivity ? VISIBLE : GONE);

        attrArray.recycle();

        // Each tab click repeats the selection styling, then reports the tab; clicks made before a
        // listener is set only change the styling.
        alternativeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nutritionImage.setVisibility(View.INVISIBLE);
                alternativeImage.setVisibility(View.VISIBLE);

                alternativeText.setAlpha(1.0f);
                nutritionText.setAlpha(0.7f);

                if (listener != null) {
                    listener.onTabSelected(HeaderTab.Alternative);
                }
            }
        });

        nutritionView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nutritionImage.setVisibility(View.VISIBLE);
                alternativeImage.setVisibility(View.INVISIBLE);

                nutritionText.setAlpha(1.0f);
                alternativeText.setAlpha(0.7f);

                if (listener != null) {
                    listener.onTabSelected(HeaderTab.Nutrition);
                }
            }
        });

        productImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productImageUrl != null) {
                    LargeProductPhotoDialog.show(getContext(), productImageUrl);
                }
            }
        });
    }

    /**
     * Receives the tab the user picked, after its styling has already been applied.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(HeaderTab tab);
    }
}
