/*
 * Feeds a ViewPager with one page per band-match history entry. Each page pairs the signed-in
 * owner on the left with a matched band member on the right, plus a score badge and a row of page
 * dots. instantiateItem inflates or reuses a cached page view, attaches a BandMatchViewHolder as
 * its tag and calls bindPage. bindPage fills the owner side at once and the member side first from
 * the LifestyleMessagesDbManager cache, then from the network through loadPublicUserInfo. The
 * pageViews list, indexed by position, is shared by instantiateItem, destroyItem, rebindAllViews
 * and the page listener, and photo and network callbacks post their view changes back to the UI
 * thread.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;
import androidx.viewpager.widget.PagerAdapter;

import com.amazonaws.mobileconnectors.apigateway.ApiResponse;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandMatchingHistory;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandMatchingHistoryModel;
import com.obdalix.android.dataTypes.model.BandMatch;
import com.obdalix.android.dataTypes.profile.Profile;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.features.share.CircularTextView;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.DNALifeStyleFriendResponse;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.UiUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.stream.JsonReader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class BandMatchingPagerAdapter extends PagerAdapter {

    private static final String LOG_TAG = "e";

    /**
     * Used for inflation and resources, and cast to Activity in loadPublicUserInfo to reach
     * runOnUiThread, so it must be an Activity.
     */
    Context context;
    /**
     * Page views by position: createPageView appends new ones and returns existing ones, and
     * destroyItem stores a removed view back in its slot, so views outlive their removal from the
     * pager. Entries are untyped and cast to View on every read.
     */
    private List pageViews = new ArrayList();
    private View rootView;
    /**
     * Source of all pages; null until setHistoryModel, and getCount treats null as zero pages.
     */
    LifeStyleBandMatchingHistoryModel historyModel;
    /**
     * One title view outside the pages, shared by all of them: whichever page binds or receives
     * friend details last decides whether it shows the nutrition or the skin title.
     */
    TextView matchTitle;

    /**
     * On selection, takes the cached view for the new position and recolors its dots, using the
     * holder that instantiateItem stored as the view's tag.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int i) {
            View rootView1 = (View) pageViews.get(i);
            BandMatchViewHolder holder = (BandMatchViewHolder) rootView1.getTag();

            updateDots(i, holder);

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * root is the enclosing screen layout, searched once here for the shared title; pages are
     * inflated later from the context.
     */
    public BandMatchingPagerAdapter(Context context, View root) {
        this.context = context;
        this.rootView = root;

        matchTitle = root.findViewById(R.id.MandMatch);

    }

    /**
     * Rebinds every cached page that still has a matching history entry, reusing the holder in its
     * tag, so a new model updates pages already inflated. The loop stops at the shorter list: with
     * 3 cached views and 2 entries, only positions 0 and 1 are rebound.
     */
    private void rebindAllViews() {

        for (int i = 0; i < pageViews.size() && i < historyModel.getHistorys().size(); ++i)
        {
            LifeStyleBandMatchingHistory history = historyModel.getHistorys().get(i);
            bindPage(history,(BandMatchViewHolder) (((View)pageViews.get(i)).getTag()));

        }

        notifyDataSetChanged();
    }


    // Fetches the band member's public details, caches them and optionally loads their photo.
    private void loadPublicUserInfo(LifeStyleBandMatchingHistory history, BandMatchViewHolder holder, boolean onPhotoMissingLoadFirst) {
        // The response is handled in callbacks. View changes inside them are posted to the UI
        // thread, while the cache write runs on the callback's own thread.
        CloudApiClient client = CloudApiClient.getInstance(context);
        client.getPublicUserInfo(history.getBandId(), new CloudApiClient.ResponseCallback() {
            // Stores the fetched name, initials and photo id on the holder so a later bindPage of
            // the same holder sees them, then rewrites the detail text, shared title and
            // right-side labels. The text is chosen by this entry's own data type, whereas
            // bindPage uses the model-wide dataType.
            void fillFriendDetails(BandMatchViewHolder holder, DNALifeStyleFriendResponse friendResponse, LifeStyleBandMatchingHistory history) {
                holder.photoId = friendResponse.getPhotoId();
                holder.username = friendResponse.getUsername();
                holder.initials = friendResponse.getInitials();

                if (history.getDataType() == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                    // %d%% prints the score followed by a literal percent sign, e.g. a score of 85
                    // gives "You and Sam have 85% similarity ...".
                    String match = String.format("You and %s have %d%% similarity in your nutritional based health DNA traits", friendResponse.getUsername(), history.getBandMatchScore());
                    holder.matchDetail.setText(match);

                    matchTitle.setText(context.getString(R.string.band_match_nutrition));


                } else {

                    String match = String.format("You and %s have %d%% similarity in your skin DNA traits", friendResponse.getUsername(), history.getBandMatchScore());
                    holder.matchDetail.setText(match);

                    matchTitle.setText(context.getString(R.string.band_match_skin));


                }
                holder.rightUserName.setText(friendResponse.getUsername());
                holder.rightAvatar.setText(friendResponse.getInitials());
            }


            @Override
            public void onResponse(ApiResponse result) {
                InputStream inputStream = null;
                JsonReader reader = null;

                try {

                    // The raw body is read as UTF-8 JSON and mapped by Gson onto
                    // DNALifeStyleFriendResponse; a null result skips every update below.
                    inputStream = result.getRawContent();
                    reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
                    Gson gson = new GsonBuilder().create();

                    DNALifeStyleFriendResponse friendResponse = gson.fromJson(reader, DNALifeStyleFriendResponse.class);

                    if (friendResponse != null) {
                        ((Activity) context).runOnUiThread(() ->
                                fillFriendDetails(holder, friendResponse, history)
                        );


                        // Caches the member's details under the band id, so the next bindPage for
                        // this entry finds them through getBandMatchDetails and shows them before
                        // the network answers.
                        LifestyleMessagesDbManager.getInstance().updateBandMatchDetails(
                                history.getBandId(),
                                friendResponse.getUsername(),
                                friendResponse.getPhotoId(),
                                friendResponse.getInitials());


                        // Only an entry with no cached details loads the member photo here; with
                        // cached details, bindPage has already requested the photo from the cached
                        // id.
                        if (onPhotoMissingLoadFirst) {

                            DNAServerManager.loadUserPhoto(context, friendResponse.getPhotoId(),

                                    new DNAServerManager.UserPhotoCallback() {
                                        @Override
                                        public void onPhotoReady(Bitmap bitmap, String token) {
                                            // Posting to the image view moves the update onto the
                                            // UI thread. A null bitmap counts as no photo and
                                            // leaves the initials avatar visible.
                                            holder.rightImage.post(new Runnable() {
                                                @Override
                                                public void run() {


                                                    holder.loading = false;
                                                    if (bitmap != null) {

                                                        UiUtils.loadBitmap(context, bitmap, holder.rightImage);
                                                        holder.rightImage.setVisibility(View.VISIBLE);
                                                        // INVISIBLE hides the initials but, unlike GONE,
                                                        // keeps their layout space.
                                                        holder.rightAvatar.setVisibility(View.INVISIBLE);
                                                        holder.rightAvatar.setText("");

                                                    } else {
                                                        holder.rightImage.setVisibility(View.INVISIBLE);
                                                        holder.rightAvatar.setVisibility(View.VISIBLE);
                                                    }

                                                }
                                            });

                                        }

                                        @Override
                                        public void onPhotoFailed() {
                                            holder.rightImage.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    holder.rightImage.setVisibility(View.INVISIBLE);
                                                    holder.rightAvatar.setVisibility(View.VISIBLE);
                                                }
                                            });

                                        }
                                    });


                        }

                    }


                    DebugLogger.info("", "" + result.toString());

                } catch (final UnsupportedEncodingException e) {
                } catch (final IOException e) {
                    e.printStackTrace();
                } finally {
                    // Reader and stream are closed in separate try blocks, so a failure closing
                    // one still lets the other be attempted.
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }


            }

            @Override
            public void onError(Exception error) {
                // Errors are only logged; the page keeps whatever bindPage set, such as the
                // "Loading..." placeholder.
                DebugLogger.debug(getClass().getName(), error.toString());
            }
        });

    }

    /**
     * Returns the cached view for a position already seen, otherwise inflates a new page without
     * attaching it, because instantiateItem adds it to the pager itself. New views are appended,
     * so the list index equals the position when positions are first requested in order 0, 1, 2.
     */
    private View createPageView(Context context, ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View pageView;

        if (position >= pageViews.size()) {

            pageView = inflater.inflate(R.layout.band_match_detail, container, false);
            pageViews.add(pageView);
        } else {
            pageView = (View) pageViews.get(position);
            DebugLogger.info(LOG_TAG, "Restored recycled view from cache " + pageView.hashCode());
        }

        return pageView;
    }


    /**
     * Rebuilds the dot row from scratch, with one gray bullet per page and the selected one in
     * medium blue: with 3 pages and selection 1 the row reads gray, blue, gray. With 0 or 1 page
     * the array is replaced but the layout is not touched. selectedPosition must be below getCount
     * or indexing the array throws.
     */
    private void updateDots(int selectedPosition, BandMatchViewHolder holder) {
        holder.dots = new TextView[getCount()];

        if (holder.dots.length > 1) {
            holder.dotsLayout.removeAllViews();
            for (int j = 0; j < holder.dots.length; j++) {
                holder.dots[j] = new TextView(context);
                // Html.fromHtml turns the character entity into its glyph.
                holder.dots[j].setText(Html.fromHtml("&#8226;"));
                holder.dots[j].setTextSize(35);
                holder.dots[j].setTextColor(context.getResources().getColor(R.color.brand_gray_blue));
                holder.dotsLayout.addView(holder.dots[j]);
            }

            holder.dots[selectedPosition].setTextColor(context.getResources().getColor(R.color.brand_medium_blue));

        }
    }

    /**
     * Fills one page in a fixed order: score-colored borders and the owner side, then placeholder
     * member text from the holder, then an override from the cache if present, and last the score
     * badge and dots. Each later step may overwrite text from an earlier one, and photo loads and
     * the fetch in loadPublicUserInfo overwrite again when they answer, so reordering changes what
     * a page shows.
     */
    public void bindPage(LifeStyleBandMatchingHistory history, BandMatchViewHolder holder) {
        // Six density-independent pixels in screen pixels for the photo borders; on a density 2.0
        // screen this is 12. The avatar strokes below get a raw 6.
        int borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,6,
                context.getResources().getDisplayMetrics());
        // A model without a dataType falls back to 0, which selects the food texts only if the
        // food type's value is 0 and the skin texts otherwise.
        Integer dataType = historyModel.dataType != null ? historyModel.dataType : 0;

        // Every border and stroke on the page shares one color from the score, e.g. 85 colors both
        // avatars and both photos green.
        holder.leftAvatar.setStrokeColor(strokeColorForScore(history.getBandMatchScore()));
        holder.leftAvatar.setStrokeWidth(6);
        holder.leftAvatar.setSolidColor(androidx.core.content.ContextCompat.getColor(context, R.color.brand_gray_blue));
        holder.rightAvatar.setStrokeColor(strokeColorForScore(history.getBandMatchScore()));
        holder.rightAvatar.setStrokeWidth(6);
        holder.rightAvatar.setSolidColor(androidx.core.content.ContextCompat.getColor(context, R.color.brand_gray_blue));

        holder.leftImage.setBorderColor(strokeColorForScore(history.getBandMatchScore()));
        holder.leftImage.setBorderWidth(borderWidth);
        holder.leftImage.setBorderOverlay(true);

        holder.rightImage.setBorderColor(strokeColorForScore(history.getBandMatchScore()));
        holder.rightImage.setBorderWidth(borderWidth);
        holder.rightImage.setBorderOverlay(true);

        // The left side shows the signed-in owner from CognitoAuthHelper.getOwnerUser.
        Profile profile = CognitoAuthHelper.getOwnerUser();
        holder.leftAvatar.setText(profile.initials);

        holder.leftUserName.setText(profile.screenName);


        // Member details cached by an earlier fetch, or null when this band id was never fetched;
        // this decides which branch runs further down.
        BandMatch bandMatchDetails = LifestyleMessagesDbManager.getInstance().getBandMatchDetails(history.getBandId());


        // Owner photo callback. With a photo, the initials are cleared and the border is kept when
        // the cached member name is non-empty. An empty cached name drops the border to match the
        // failed-match styling.
        DNAServerManager.UserPhotoCallback photoCallback = new DNAServerManager.UserPhotoCallback() {

            @Override
            public void onPhotoReady(Bitmap image, String filePath) {
                holder.leftImage.post(new Runnable() {
                    @Override
                    public void run() {

                        if (image != null) {
                            UiUtils.loadBitmap(context, image, holder.leftImage);


                            holder.leftImage.setVisibility(View.VISIBLE);
                            holder.leftAvatar.setText("");
                            if (bandMatchDetails != null) {
                                {
                                    if (bandMatchDetails.getUsername() != null) {


                                        if (bandMatchDetails.getUsername().length() <= 0) {

                                            holder.leftImage.setBorderWidth(0);
                                        } else {
                                            holder.leftImage.setBorderColor(strokeColorForScore(history.getBandMatchScore()));
                                            holder.leftImage.setBorderWidth(borderWidth);
                                        }
                                    }
                                }
                            }
                        } else {

                            holder.leftImage.setVisibility(View.GONE);
                            holder.leftAvatar.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }

            @Override
            public void onPhotoFailed() {
                // Posted through the right image view, but only left-side views change; the post
                // still runs on the UI thread.
                holder.rightImage.post(new Runnable() {
                    @Override
                    public void run() {
                        holder.leftImage.setVisibility(View.GONE);
                        holder.leftAvatar.setVisibility(View.VISIBLE);
                        holder.leftAvatar.setText(profile.initials);
                    }
                });

            }
        };

        // Starts the owner photo load; the result arrives in photoCallback.
        DNAServerManager.loadUserPhoto(context, profile.pictureId, photoCallback);


        // A new holder starts with username "?", so this branch normally runs and shows a
        // placeholder such as "You and ? have 85% similarity ..." until cached or fetched details
        // replace it.
        if (holder.username != null) {
            if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                String match = String.format("You and %s have %d%% similarity in your nutritional based health DNA traits", holder.username, history.getBandMatchScore());
                holder.matchDetail.setText(match);
                matchTitle.setText(context.getString(R.string.band_match_nutrition));
                holder.percentageName.setText(R.string.nutrition_match);

            } else {

                String match = String.format("You and %s have %d%% similarity in your skin DNA traits", holder.username, history.getBandMatchScore());
                holder.matchDetail.setText(match);
                matchTitle.setText(context.getString(R.string.band_match_skin));
                holder.percentageName.setText(R.string.skin_match);

            }
            holder.rightUserName.setText(holder.username);
            holder.rightAvatar.setText(holder.initials);
        } else {
            // Reached when the holder's username became null, as from a fetched response without a
            // name: the page shows the match as failed.
            holder.rightAvatar.setStrokeWidth(0);
            holder.leftImage.setBorderWidth(0);
            holder.matchDetail.setText(context.getString(R.string.nudge_match_failed));
            holder.rightUserName.setText("?");
            holder.rightAvatar.setSolidColor(androidx.core.content.ContextCompat.getColor(context, R.color.brand_gray_blue));
        }

        // Cached details replace the placeholder text at once and load the member photo from the
        // cached id. A fetch still follows to refresh the cache.
        if (bandMatchDetails != null) {
            if (dataType == ProductProfile.ProductDataType.DATATYPE_FOOD.getValue()) {
                String match = String.format("You and %s have %d%% similarity in your nutritional based health DNA traits", bandMatchDetails.getUsername(), history.getBandMatchScore());
                holder.matchDetail.setText(match);
                matchTitle.setText(context.getString(R.string.band_match_nutrition));
                holder.percentageName.setText(R.string.nutrition_match);
            } else {

                String match = String.format("You and %s have %d%% similarity in your skin DNA traits", bandMatchDetails.getUsername(), history.getBandMatchScore());
                holder.matchDetail.setText(match);
                matchTitle.setText(context.getString(R.string.band_match_skin));
                holder.percentageName.setText(R.string.skin_match);
            }
            holder.rightUserName.setText(bandMatchDetails.getUsername());
            holder.rightAvatar.setText(bandMatchDetails.getInitials());

            DNAServerManager.loadUserPhoto(context, bandMatchDetails.getPhotoId(),

                    new DNAServerManager.UserPhotoCallback() {
                        @Override
                        public void onPhotoReady(Bitmap bitmap, String token) {
                            holder.rightImage.post(new Runnable() {
                                @Override
                                public void run() {

                                    holder.loading = false;
                                    if (bitmap != null) {

                                        UiUtils.loadBitmap(context, bitmap, holder.rightImage);
                                        holder.rightImage.setVisibility(View.VISIBLE);
                                        holder.rightAvatar.setText("");

                                    } else {
                                        holder.rightImage.setVisibility(View.INVISIBLE);
                                        holder.rightAvatar.setVisibility(View.VISIBLE);
                                    }

                                }
                            });

                        }

                        @Override
                        public void onPhotoFailed() {
                            holder.rightImage.post(new Runnable() {
                                @Override
                                public void run() {
                                    holder.rightImage.setVisibility(View.INVISIBLE);
                                    holder.rightAvatar.setVisibility(View.VISIBLE);
                                }
                            });

                        }
                    });


            if (bandMatchDetails.getUsername() != null) {
                // An empty cached name counts as a failed match: stroke and border removed, "?" as
                // name and the failure message as detail.
                if (bandMatchDetails.getUsername().length() <= 0) {

                    holder.rightAvatar.setStrokeWidth(0);
                    holder.leftImage.setBorderWidth(0);

                    holder.rightUserName.setText("?");
                    holder.matchDetail.setText(context.getString(R.string.nudge_match_failed));
                    holder.rightAvatar.setSolidColor(androidx.core.content.ContextCompat.getColor(context, R.color.brand_gray_blue));
                }
            }

            // false because the member photo was already requested from the cached id above.
            loadPublicUserInfo(history, holder, false);


        } else {


            // Without a cache entry, a name of at most two characters, such as the initial "?",
            // shows the loading state until the fetch answers. true makes that fetch also load the
            // member photo.
            if (holder.username.length() <= 2) {
                holder.rightUserName.setText("?");
                holder.matchDetail.setText("Loading...");
                holder.rightAvatar.setSolidColor(androidx.core.content.ContextCompat.getColor(context, R.color.brand_gray_blue));
            }
            loadPublicUserInfo(history, holder, true);
        }


        // The badge is a filled circle in the score color, e.g. 42 gives an orange badge reading
        // "42%".
        holder.percentageView.setStrokeWidth(0);
        holder.percentageView.setSolidColor(strokeColorForScore(history.getBandMatchScore()));
        holder.percentageView.setText(history.getBandMatchScore() + "%");

        // Highlights the first dot; instantiateItem calls updateDots again with the page's real
        // position.
        final int selectedPosition = 0;
        updateDots(selectedPosition, holder);

    }

    /**
     * Replaces the data, tells the pager the count may have changed, then rebinds pages already
     * cached so they show the new entries.
     */
    public void setHistoryModel(LifeStyleBandMatchingHistoryModel model) {
        historyModel = model;
        notifyDataSetChanged();
        rebindAllViews();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
        // The view leaves the pager but stays in pageViews at its position for instantiateItem to
        // reuse. set does not grow the list, so the position must already hold an entry.
        pageViews.set(position, object);
        DebugLogger.info(LOG_TAG, "Stored view in cache " + ((View) object).hashCode());
    }

    @Override
    public int getCount() {
        // Zero while no model is set, so the pager has no page to instantiate before
        // setHistoryModel.
        return historyModel == null ? 0 : (int) historyModel.getHistorys().size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each call builds a new holder, so holder fields such as username restart at "?" even for
        // a reused view; fetched details return through the cache instead.
        LifeStyleBandMatchingHistory history = historyModel.getHistorys().get(position);
        View pageView = createPageView(context, container, position);
        BandMatchViewHolder holder = new BandMatchViewHolder(pageView);
        pageView.setTag(holder);
        bindPage(history, holder);
        ((ViewPager) container).addView(pageView);
        ((ViewPager) container).addOnPageChangeListener(pageChangeListener);


        // Redraws the dots with this page's own position highlighted, replacing the first-dot
        // highlight from bindPage.
        updateDots(position, holder);


        // The view itself is the page key, which isViewFromObject compares by identity.
        return pageView;
    }

    /**
     * One page's views plus the member data fetched for it. It is stored as the page view's tag,
     * where the page listener and rebindAllViews find it.
     */
    class BandMatchViewHolder {

        CircleImageView leftImage;
        CircleImageView rightImage;

        LinearLayout dotsLayout;
        TextView timestamp;
        CircularTextView percentageView;
        TextView percentageName;
        TextView matchDetail;
        CircularTextView leftAvatar;
        CircularTextView rightAvatar;
        TextView leftUserName;
        TextView rightUserName;
        boolean loading;
        /**
         * Member fields start as placeholders; bindPage reads username to choose between the
         * placeholder, failure and loading texts.
         */
        String photoId = null;
        String username = "?";
        String initials = "";


        /**
         * Replaced on every updateDots call, one entry per page.
         */
        private TextView dots[];

        /**
         * Finds every page view by id, then resets the right side to empty initials and a "?"
         * name, so a reused view does not keep the previous member's labels.
         */
        public BandMatchViewHolder(View rootView) {
            dotsLayout = (LinearLayout) rootView.findViewById(R.id.layoutDots);
            timestamp = (TextView) rootView.findViewById(R.id.timestamp);
            percentageView = (CircularTextView) rootView.findViewById(R.id.bandMatchPercentage);
            percentageName = (TextView) rootView.findViewById(R.id.txtPercentageName);
            matchDetail = (TextView) rootView.findViewById(R.id.bandMatchDetail);
            leftAvatar = (CircularTextView) rootView.findViewById(R.id.bandMatchLetfAvatar);
            rightAvatar = (CircularTextView) rootView.findViewById(R.id.bandMatchRightAvatar);
            leftUserName = (TextView) rootView.findViewById(R.id.bandMatchLeftUserName);
            rightUserName = (TextView) rootView.findViewById(R.id.bandMatchRightUserName);
            leftImage = (CircleImageView) rootView.findViewById(R.id.profile_image_left);
            rightImage = (CircleImageView) rootView.findViewById(R.id.profile_image_right);

            rightAvatar.setText("");
            rightUserName.setText("?");

        }
    }

    // Green above 70, orange above 30, red otherwise.
    int strokeColorForScore(double score) {
        // Both bounds are exclusive: a score of exactly 70 is orange and exactly 30 is red.
        if (score > 70) return 0xFFA8C647;
        if (score > 30) return 0xFFEF8332;
        return 0xFFE41318;
    }

    /**
     * Matches a view only to itself, since instantiateItem returns the page view as the key
     * object.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
