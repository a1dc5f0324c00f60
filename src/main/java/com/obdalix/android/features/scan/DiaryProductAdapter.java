/*
 * A RecyclerView adapter for the diary list that shows one row per product, with its name, an
 * image loaded by barcode and a fixed "suitable" label and green icon. Tapping a row fetches each
 * user's score for that barcode from DNAServerManager and stores it in the User objects. It then
 * sends the whole user list as JSON, with the barcode and the showScanPage flag, to
 * AlternativeItemBuyingActivity for a result. The row count comes from itemCount, which the
 * constructor takes separately and setProducts keeps equal to the list size.
 */
package com.obdalix.android.features.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.profile.NutritionalScore;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.features.diary.AlternativeItemBuyingActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class DiaryProductAdapter extends RecyclerView.Adapter<DiaryProductAdapter.ProductViewHolder> {

    /**
     * Holds the row's child views, looked up once when the row is inflated, so binding a recycled
     * row does not search the view tree again.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public TextView productName;
        public TextView description;
        public TextView category;
        public ImageView productImage;
        public TextView scoreDescription;
        public ImageView scoreImage;
        public View rowView;
        public ProductViewHolder(View v){
            super(v);
            productName = v.findViewById(R.id.product_item_name);
            description = v.findViewById(R.id.product_item_desc);
            category = v.findViewById(R.id.product_item_category);
            scoreDescription = v.findViewById(R.id.product_item_score_desc);
            productImage = v.findViewById(R.id.product_item_image);
            scoreImage = v.findViewById(R.id.product_item_score_image);
            // The whole row container is the click target that opens the alternatives screen.
            rowView = v.findViewById(R.id.raw);
        }

    }

    private List<ProductProfile> products;
    /**
     * These users are shared by every row, and each click writes the tapped product's scores into
     * them before they are serialised.
     */
    private ArrayList<User> users;
    Activity activity;
    /**
     * This is the count reported to RecyclerView, so every position below it must exist in
     * products.
     */
    private int itemCount;
    /**
     * One timestamp shared by all rows, so the one-second guard also blocks a quick tap on a
     * different row.
     */
    private long lastClickTime = 0;
    private boolean showScanPage = false;


    /**
     * The given list objects are kept, not copied, so scores written on click show up in the
     * caller's User objects.
     */
    public DiaryProductAdapter(Activity activity, int itemCount, List<ProductProfile> products, ArrayList<User> users){
        this.activity = activity;
        this.itemCount = itemCount;
        this.products = products;
        this.users = users;
    }


    @Override
    public void onBindViewHolder(final ProductViewHolder holder, int position) {
        final ProductProfile profile = products.get(position);
        holder.productName.setText(profile.getProductName());
        // The text is cleared and the view hidden on every bind, so a recycled row never shows an
        // old description.
        holder.description.setText("");
        holder.description.setVisibility(View.GONE);
        // Food products take their category from the nutritional info and other types take the
        // product's own category string, though the view is hidden right after.
        if (profile.getDataType()==ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()){
            holder.category.setText(profile.getNutInfo().getCategory());
        } else {
            holder.category.setText(profile.getCategories());
        }
        holder.category.setVisibility(View.GONE);
        // Every row gets the same suitable text and green icon whatever the product's score is.
        holder.scoreDescription.setText(activity.getString(R.string.product_suitable));
        holder.scoreImage.setImageResource(R.drawable.ic_scanicon_green);

        holder.rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore repeated taps within one second
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000){
                    return;
                }
                // For example, taps at 5000 ms and 5600 ms differ by 600, so the second is
                // ignored, while a tap at 6100 ms passes and becomes the new reference.
                lastClickTime = SystemClock.elapsedRealtime();

                for (User user : users) {
                    // A score is requested for each user's sample id against this barcode, and
                    // toString is called on each getter used below, so each one must return an
                    // object.
                    ProductScore score = (DNAServerManager.getProductScore(profile.getBarcode(), user.getSampleId()));
                    NutritionalScore nutritionalScore =new NutritionalScore();
                    // Food products fill the six nutrient fields and other products fill the six
                    // skin-care fields, and the unused group stays unset.
                    if (profile.getDataType()==ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()){
                        nutritionalScore.setEnergy(score.getEnergyScore().toString());
                        nutritionalScore.setFat(score.getFatScore().toString());
                        nutritionalScore.setSaturates(score.getSaturatedFatScore().toString());
                        nutritionalScore.setCarbohydrates(score.getCarbohydratesScore().toString());
                        nutritionalScore.setSugars(score.getSugarScore().toString());
                        nutritionalScore.setSalt(score.getSaltScore().toString());

                    } else {
                        nutritionalScore.setSunDefense(score.getSunDefense().toString());
                        nutritionalScore.setSoothingAgents(score.getSoothingAgents().toString());
                        nutritionalScore.setAntioxidants(score.getAntioxidants().toString());
                        nutritionalScore.setMoisturisers(score.getMoisturisers().toString());
                        nutritionalScore.setSkinBrighteners(score.getSkinBrighteners().toString());
                        nutritionalScore.setAntiAgeingAgents(score.getAntiAgeingAgents().toString());

                    }

                    // Each user's previous score is overwritten, so the JSON below carries only
                    // this product's results.
                    user.setNutritionalScore(nutritionalScore);
                    user.setIndividualScore(score.getOverallIndividualScore());
                }

                Intent intent = new Intent( activity,  AlternativeItemBuyingActivity.class);
                Gson gson = new Gson();
                // The user list is passed as a JSON string, so the receiving activity must parse
                // the same User shape.
                String userListAsString = gson.toJson(users);
                intent.putExtra("userList",userListAsString);
                intent.putExtra("barcode",profile.getBarcode());
                intent.putExtra("showScanPage",showScanPage);
                // The result comes back to the host activity's onActivityResult under this request
                // code.
                activity.startActivityForResult(intent,65261);
            }
        });
        // The image is requested on every bind into this holder's view, so a recycled row gets the
        // current product's image.
        DNAServerManager.loadProfileImage(activity,profile.getBarcode(),holder.productImage);
    }

    @Override
    public DiaryProductAdapter.ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated without attaching, because RecyclerView attaches it itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diary_list_raw_layout,parent,false);
        ProductViewHolder holder = new ProductViewHolder(v);
        return holder;
    }

    @Override
    public int getItemCount() {
        return itemCount;
    }

    /**
     * Replaces the list, makes the count match its size, and redraws every row.
     */
    public void setProducts(List<ProductProfile> products){
        this.products = products;
        this.itemCount = products.size();
        notifyDataSetChanged();
    }

    /**
     * The flag is read when a row is tapped, so a change also affects rows that are already bound.
     */
    public void setShowScanPage(boolean showScanPage){
        this.showScanPage = showScanPage;
    }

}
