/*
 * Feeds a swipeable RecyclerView of product search results. Each row shows the product name with
 * every inner match of the search term coloured, the product image, and a suitability icon and
 * label derived from the selected users' ready scores. Callers set the list through setProducts or
 * clear before addProducts, and set users before any row binds. Tapping a row opens
 * ProductDetailActivity for that row's barcode.
 */
package com.obdalix.android.features.scan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends com.daimajia.swipe.adapters.RecyclerSwipeAdapter<SearchResultAdapter.ViewHolder> {

    /**
     * Stays null until setProducts or clear runs; addProducts and getItemCount read it through
     * getProducts, so one of those must come first.
     */
    private List<ProductProfile> products;

    private String searchTerm;

    private long lastUpdated = 0;

    private Activity activity;
    /**
     * Profiles whose scores decide each row's icon; onBindViewHolder iterates this list directly,
     * so it must be set before any row binds.
     */
    private List<User> users;


    /**
     * Caches each inflated row's views once, so binding does no lookups.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView description, suitability;
        public ImageView likeIcon, productImage;

        public RelativeLayout rawLayout;
        public SwipeLayout swipeLayout;
        public LinearLayout imageHolder;

        public ViewHolder(View v) {
            super(v);
            description = v.findViewById(R.id.des);
            suitability = v.findViewById(R.id.suit);
            productImage = v.findViewById(R.id.pImage);
            likeIcon = v.findViewById(R.id.like);
            rawLayout = v.findViewById(R.id.raw);
            swipeLayout = itemView.findViewById(R.id.swipe);
            imageHolder = v.findViewById(R.id.image_holder_view);
        }
    }

    public SearchResultAdapter(Activity passedActivity) {
        activity = passedActivity;
    }

    public void addProducts(List<ProductProfile> passedProducts) {
        // Time of the latest append, in seconds.
        lastUpdated = System.currentTimeMillis() / 1000;
        getProducts().addAll(passedProducts);
        notifyDataSetChanged();
    }

    public void clear() {
        setProducts(new ArrayList<ProductProfile>());
        notifyDataSetChanged();
    }

    /**
     * The getter and setter both lock on the adapter, so a list reference set on one thread is
     * seen by a reader on another.
     */
    public List<ProductProfile> getProducts() {
        synchronized (this) {
            return products;
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // A null entry returns early, so the recycled row keeps whatever it showed before.
        final ProductProfile product = getProducts().get(position);
        if (product == null)
            return;
        final String description1 = product.getProductName();
        String[] strings;

        // The name is split case-insensitively on the quoted term and rebuilt with a coloured term
        // in each gap. For example, "Milk Chocolate milk bar" with "milk" splits into "", "
        // Chocolate " and " bar". A match at the very end leaves no trailing piece, so "Oat milk"
        // splits into one piece and is shown plain.
        if ((searchTerm != null) && (!(searchTerm.equals("")))) {
            if (searchTerm.equals("*")) {
                strings = description1.split("(?i)" + Pattern.quote(searchTerm));
            } else {
                strings = description1.split("(?i)" + Pattern.quote(searchTerm));
            }
            if (strings.length > 1) {
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                for (int i = 0; i < strings.length; i++) {
                    ssb.append(new SpannableString(strings[i]));
                    if (i != (strings.length - 1)) {
                        SpannableString _title;
                        // After a space, the gap shows the term with its first letter upper-cased;
                        // in the example, the second gap shows "Milk".
                        if (strings[i].endsWith(" ")) {
                            _title = new SpannableString(searchTerm.substring(0, 1).toUpperCase() + searchTerm.substring(1));
                        } else {
                            String actualString = null;
                            // Otherwise the gap takes the first case-insensitive match in the
                            // whole name, so every gap not preceded by a space shows that same
                            // spelling.
                            Pattern p = Pattern.compile("(?i)" + Pattern.quote(searchTerm));
                            Matcher m = p.matcher(description1);
                            while (m.find()) {
                                actualString = m.group();
                                break;
                            }
                            if (actualString != null) {
                                _title = new SpannableString(actualString);
                            } else {
                                _title = new SpannableString(searchTerm);
                            }
                        }

                        _title.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.redprofile)), 0, _title.length(), 0);
                        ssb.append(_title);
                    }
                }
                holder.description.setText(ssb, TextView.BufferType.SPANNABLE);
            } else {
                holder.description.setText(product.getProductName());
            }
        } else {
            holder.description.setText(product.getProductName());
        }

        DNAServerManager.loadProfileImage(activity, product.getBarcode(), holder.productImage);

        ArrayList<Double> scores = new ArrayList<>();
        // Only users that are selected and whose score is already available count. evaluateScores
        // decides on the collected list, which may be empty.
        for (User user : users) {
            ProductScore productScore = DNAServerManager.getProductScoreIfReady(product.getBarcode(), user.getSampleId());

            if (productScore != null && user.isSelected()) {
                Double individualScore = productScore.getOverallIndividualScore();
                scores.add(individualScore);
            }
        }

        // Products in any of the four listed category codes that also report isZero have their
        // icon and label hidden.
        boolean isAlcohol = product.getCategories() != null && (product.getCategories().contains("C0058") || product.getCategories().contains("C0059") || product.getCategories().contains("C0060") || product.getCategories().contains("C0061"));

        if (isAlcohol && product.isZero()) {

            holder.likeIcon.setVisibility(View.GONE);
            holder.suitability.setVisibility(View.GONE);
        } else {

            holder.likeIcon.setVisibility(View.VISIBLE);
            holder.suitability.setVisibility(View.VISIBLE);


            // A visible nudge bar for the barcode overrides the scores and shows the dislike icon
            // with the unsuitable label.
            if (CognitoAuthHelper.isProductNudgeBarVisible(product.getBarcode())) {
                holder.likeIcon.setImageResource(R.drawable.dislike_icon);
                holder.suitability.setText(activity.getString(R.string.unsuitable));
            } else {
                if (!DNAServerManager.evaluateScores(scores)) {
                    holder.likeIcon.setImageResource(R.drawable.low_thumb);
                    holder.suitability.setText(activity.getString(R.string.unsuitable));
                } else {
                    holder.likeIcon.setImageResource(R.drawable.thumb_icon_default);
                    holder.suitability.setText(activity.getString(R.string.suitable));
                }
            }
        }

        // The listener is set again on every bind, so a recycled row always opens the product it
        // now shows; isAmber repeats the nudge-bar check when the row is tapped.
        holder.swipeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DebugLogger.debug("item", "item clicked : " + product.getBarcode());
                Bundle bundle = new Bundle();
                bundle.putString("barcode", product.getBarcode());
                bundle.putBoolean("showBackView", true);
                bundle.putBoolean("showScanPage", true);
                bundle.putBoolean("isAmber", CognitoAuthHelper.isProductNudgeBarVisible(product.getBarcode()));
                Intent intent = new Intent(activity, ProductDetailActivity.class);
                intent.putExtras(bundle);
                activity.startActivity(intent);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // create a new view
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.search_list_adapter, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public int getItemCount() {
        return getProducts().size();
    }

    public void setProducts(List<ProductProfile> passedProducts) {
        synchronized (this) {
            products = passedProducts;
        }
    }

    public void setSearchTerm(String searchTerm) {
        this.searchTerm = searchTerm;
    }

    public void setUsers(List<User> users) {
        this.users = users;
    }
}
