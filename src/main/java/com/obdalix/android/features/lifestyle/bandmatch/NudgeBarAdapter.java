/*
 * Shows one nudge-bar row in a RecyclerView that turns stored sitting penalty points and a step
 * count into a progress bar, two labels and a tappable amber segment. When nudge-sit status is 1,
 * each bind reads the counts from the PreferenceManager singleton and takes one point off per
 * equivalentSteps steps. It converts the remaining points into a percentage of the personal goal
 * and writes a bin limit back to preferences. The same bind may push a summary of today's grouped
 * shopping log to the lifestyle sync service. Results live in adapter fields shared by the bind,
 * the progress helpers and the layout callbacks, so those callbacks read the values left by the
 * latest bind.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.async.Callback;
import com.obdalix.android.R;
import com.obdalix.android.lifestyle.LifestyleSyncClient;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.dataBase.ShoppingLogDbManager;
import com.obdalix.android.dataTypes.lifeStyle.DNAGroupedList;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleMessageType;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleModel;
import com.obdalix.android.dataTypes.model.ShoppingLogGrouped;
import com.obdalix.android.dataTypes.model.ShoppingLogGroupedResult;
import com.obdalix.android.dataTypes.profile.NutritionalScore;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.features.lifestyle.LifestyleFragment;
import com.obdalix.android.features.login.StartActivity6;
import com.obdalix.android.features.mydna.AboutLifeStyleBarActivity;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class NudgeBarAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set by computeProgressPercent: 100 when no points remain, 0 once the remaining points reach
     * the goal, and in between the share of the goal not yet used.
     */
    int progressPercent;
    /**
     * Copied from preferences on each active bind; the amber button's toast reads these same
     * fields when it is tapped, not when it was bound.
     */
    int stepCount;
    int penaltyPoints;
    int personalGoal;

    /**
     * The only goal values that recompute progressPercent. A stored goal of 0 becomes goalMid, and
     * any other value leaves progressPercent as the previous bind left it.
     */
    int goalLow = 8;
    int goalMid = 12;
    int goalHigh = 16;
    /**
     * Penalty points left after step credit. It is passed to syncPenaltyLog before it is clamped
     * at 0.
     */
    int remainingPoints = 0 ;
    Context context;
    PreferenceManager preferences;
    /**
     * Steps that cancel one penalty point. It holds 2000 until the first active bind replaces it
     * from preferences.
     */
    private int equivalentSteps = 2000;
    LifestyleFragment navigator;

    /**
     * The context is kept only when non-null. The layout callbacks later cast it to Activity, so
     * those paths need an Activity here.
     */
    public NudgeBarAdapter(Context c, LifestyleFragment navigator){

        if (c != null){
            context = c;
        }
        this.navigator = navigator;
    }

    /**
     * Runs only when nudge-sit status is 1 and the current points are at least two above the last
     * synced value; with 4 last synced, it runs at 6 or more. It queries today's grouped shopping
     * log, adds one DNAGroupedList entry for each visible barcode, and replaces the saved message.
     * The last-synced value moves only inside the delete callback's success path, so a failed
     * delete leaves it for the next bind to retry.
     */
    private void syncPenaltyLog(final int curPenaltyPoints){
        final PreferenceManager prefManager = PreferenceManager.getInstance();
        if(prefManager.getNudgeSitStatus() != 1)
            return;

        final int lastSyncedPenaltyPoints = prefManager.getLastSyncedPenaltyPoints();
        if(curPenaltyPoints < lastSyncedPenaltyPoints + 2)
            return ;

        final LifestyleMessagesDbManager db = LifestyleMessagesDbManager.getInstance();
        final ShoppingLogDbManager db1 = ShoppingLogDbManager.getInstance();
        final ArrayList<DNAGroupedList> groupedList = new ArrayList<>();
        // The range ends at the current time in seconds.
        final long endOfDayTimestamp =  System.currentTimeMillis() / 1000;
        // Adding the default zone's offset (converted from ms to s) makes the modulo give seconds
        // since local midnight, which are then subtracted. Example: at UTC+2 and 10:00 UTC,
        // (t+7200)%86400 = 43200, so start = t−43200, which is 00:00 local.
        final long startOfDayTimestamp = endOfDayTimestamp - (endOfDayTimestamp + java.util.TimeZone.getDefault().getOffset(endOfDayTimestamp * 1000L) / 1000L) % 86400L;

        db1.queryLogGrouped(startOfDayTimestamp, (int)endOfDayTimestamp, new ShoppingLogDbManager.OnDbGroupedDataListener() {

            @Override
            public void onSuccess(ShoppingLogGroupedResult log) {

                // Counts only the items actually added, so add(index++) appends them in log order.
                int index = 0;
                for(ShoppingLogGrouped shoppingLog : log.getResult()){

                    int isRecommended = shoppingLog.getRecommend();
                    // A barcode that is not visible on the nudge bar gets no entry at all.
                    if(!CognitoAuthHelper.isProductNudgeBarVisible(shoppingLog.getBarcode())){
                        continue;
                    }
                    List<User> users = new ArrayList<>();
                    // For each sample id on this log item, a user is only copied when both the
                    // user lookup and the ready product score are non-null; the scores are set on
                    // the found user before the clone is taken.
                    for(String sampleId : db1.queryToGetSampleID(shoppingLog.getUserIds())){
                        User user = CognitoAuthHelper.findUserBySampleId(sampleId);
                        if(user != null){
                            ProductScore productScore = DNAServerManager.getProductScoreIfReady(shoppingLog.getBarcode(), sampleId);
                            if(productScore != null){
                                NutritionalScore nutritionalScore = new NutritionalScore();
                                // A non-null energy score picks the food score set; otherwise the
                                // beauty fields are read. Protein is always set to "1" in the food
                                // branch.
                                if(productScore.getEnergyScore() != null){
                                    nutritionalScore.setEnergy(productScore.getEnergyScore().toString());
                                    nutritionalScore.setFat(productScore.getFatScore().toString());
                                    nutritionalScore.setSaturates(productScore.getSaturatedFatScore().toString());
                                    nutritionalScore.setCarbohydrates(productScore.getCarbohydratesScore().toString());
                                    nutritionalScore.setSugars(productScore.getSugarScore().toString());
                                    nutritionalScore.setSalt(productScore.getSaltScore().toString());
                                    nutritionalScore.setProtein("1");
                                    nutritionalScore.setAmberFlags(productScore.getAmberFlags().toString());
                                }
                                else {
                                    // Beauty
                                    nutritionalScore.setSunDefense(productScore.getSunDefense().toString());
                                    nutritionalScore.setSoothingAgents(productScore.getSoothingAgents().toString());
                                    nutritionalScore.setAntioxidants(productScore.getAntioxidants().toString());
                                    nutritionalScore.setMoisturisers(productScore.getMoisturisers().toString());
                                    nutritionalScore.setSkinBrighteners(productScore.getSkinBrighteners().toString());
                                    nutritionalScore.setAntiAgeingAgents(productScore.getAntiAgeingAgents().toString());
                                    nutritionalScore.setAmberFlags(productScore.getAmberFlags().toString());
                                }

                                user.setIndividualScore(productScore.getOverallIndividualScore());
                                user.setNutritionalScore(nutritionalScore);
                                try {
                                    users.add((User)user.clone());
                                } catch (CloneNotSupportedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    final DNAGroupedList groupedResultItems = new DNAGroupedList();
                    groupedResultItems.setImage(shoppingLog.getBarcode());
                    groupedResultItems.setBuy(shoppingLog.getBuyType());
                    groupedResultItems.setRecommended(isRecommended);

                    groupedList.add(index++, groupedResultItems);
                }

                // When no barcode is visible, nothing is saved and the last-synced value stays the
                // same.
                if(groupedList.size() > 0){
                    // The id joins the message type value with the owner's sample id. Each owner
                    // therefore has one saved message of this type, and it is deleted and then
                    // saved again under the same id.
                    String lifestyleModelId = String.format("%d:%s", LifeStyleMessageType.NudgeSit50PercentMessage.value, CognitoAuthHelper.getOwnerUser().sampleId);

                    final LifeStyleModel lifeStyleSavedModel = new LifeStyleModel();
                    lifeStyleSavedModel.setId(lifestyleModelId);
                    lifeStyleSavedModel.setLifeStyleMessageType(LifeStyleMessageType.NudgeSit50PercentMessage);
                    lifeStyleSavedModel.setTimestamp(System.currentTimeMillis());
                    lifeStyleSavedModel.setGroupedList(groupedList);
                    // The save and the last-synced update run only after the delete reports
                    // success. On error nothing is saved, so the points are compared against the
                    // old value again on the next bind.
                    LifestyleSyncClient.getInstance(context).deleteHistoryItem(lifestyleModelId, new Callback<Boolean>() {
                        @Override
                        public void onResult(Boolean aBoolean) {
                            db.saveLifestyleToAppSync(lifeStyleSavedModel);
                            prefManager.setLastSyncedPenaltyPoints(curPenaltyPoints);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Nothing to do here.
                        }
                    });
                }
            }
        });
    }

    /**
     * Stores the bin number not allowed, taken from remainingPoints, with 13 as the default and 0
     * for a goal outside the three known values. Called from computeProgressPercent, remaining is
     * always below the goal, so the threshold check always passes. Goal 8 with 5 remaining stores
     * 5; goal 16 with 10 remaining stores 7; goal 16 with 0 remaining stores −3.
     */
    private void applyMaxBinLimit(int goal){
        int notAllowedBin = 13;
        if(goal == goalLow){
            int progressPercent = remainingPoints;
            if(progressPercent <= 7){
                notAllowedBin = progressPercent;
            }
        }
        else if(goal == goalMid){
            int progressPercent = remainingPoints;
            if(progressPercent <= 11){
                notAllowedBin = progressPercent;
            }
        }
        else if(goal == goalHigh){
            int progressPercent = remainingPoints - 3;
            if(progressPercent <= 13){
                notAllowedBin = progressPercent;
            }
        }
        else
            notAllowedBin = 0;
        PreferenceManager.getInstance().setNudgeBarMaxBinNoAllowed(notAllowedBin);
    }

    /**
     * Example with goal 12 and 3 remaining: round(100 − 8.333×3) = 75. At 12 or more remaining,
     * the percent is 0 and the bin limit is reset to 13.
     */
    private void computeProgressPercent(int goal){
        if(remainingPoints >= goal){
            progressPercent = 0;
            PreferenceManager.getInstance().setNudgeBarMaxBinNoAllowed(13);
        }
        else{
            progressPercent = Math.round(100 - (100f / goal) * remainingPoints);
            applyMaxBinLimit(goal);
        }
    }

    private void openAboutScreen(View v) {
        Intent i = new Intent(context, AboutLifeStyleBarActivity.class);
        context.startActivity(i);
    }

    /**
     * Finds the row's views and wires the info mark to the about screen. The recommendations
     * layout is shown and made clickable only when isRecommendationsReq is true at the time the
     * holder is created; otherwise its inflated visibility is left as it is.
     */
    public class NudgeBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public TextView sittingLabel;
        public TextView stepsLabel;
        public Button amberButton;
        public LinearLayout recommendationsLayout;
        public ImageView infoMark;


        public NudgeBarViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.nudgesit_progress);
            sittingLabel = (TextView)view.findViewById(R.id.nudgebar_sitting_label_value);
            stepsLabel = (TextView)view.findViewById(R.id.nudgebar_steps_label_value);
            amberButton = (Button) view.findViewById(R.id.nudgesit_amber_button);
            recommendationsLayout = (LinearLayout) view.findViewById(R.id.isRecommendationsReq);
            infoMark = (ImageView)view.findViewById(R.id.info_mark);
            infoMark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openAboutScreen(v);
                }
            });
            recommendationsLayout = (LinearLayout) view.findViewById(R.id.isRecommendationsReq);
            if(PreferenceManager.getInstance().isRecommendationsReq()) {
                recommendationsLayout.setVisibility(View.VISIBLE);

            recommendationsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(context, StartActivity6.class);
                    context.startActivity(i);
                }
            });
            }
        }
    }

    /**
     * Moves primary progress linearly from startValue to endValue. Secondary progress, which is
     * percentLeft when bindNudgeBar uses it, is set only on the frame where value equals endValue
     * exactly.
     */
    public static class ProgressAnimation extends Animation {

        private ProgressBar progressBar;
        private float startValue;
        private float endValue;
        private float secondaryValue;

        public ProgressAnimation(ProgressBar progressBar, float startValue, float endValue, float secondaryValue) {
            this.progressBar = progressBar;
            this.startValue = startValue;
            this.endValue = endValue;
            this.secondaryValue = secondaryValue;

        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation transformation){
            super.applyTransformation(interpolatedTime, transformation);
            // Example with start 0, end 25 and interpolatedTime 0.5: value 12.5, shown as 12 after
            // the int cast.
            float value = startValue + (endValue - startValue) * interpolatedTime;
            float secondaryProgressValue = startValue + (secondaryValue - startValue) * interpolatedTime;

            progressBar.setProgress((int)value);
            // With the start of 0 that bindNudgeBar passes, value equals endValue exactly at
            // interpolatedTime 1, so the secondary bar appears on the last frame.
            if(value == endValue) {

                progressBar.setSecondaryProgress((int)secondaryProgressValue);
            }
        }
    }

    /**
     * Keeps the given preferences and asks RecyclerView to rebind the single row.
     */
    public void setPreferences(PreferenceManager preferences){
        this.preferences = preferences;

        notifyDataSetChanged();
    }

    /**
     * Returns percentLeft on the active path and −15 otherwise. Holder may be null: the fields,
     * the preference writes and the sync still run, and only the view updates are skipped.
     */
    public int bindNudgeBar(RecyclerView.ViewHolder holder) {
        PreferenceManager preferences = PreferenceManager.getInstance();
        // The active path needs nudge-sit status 1. Otherwise the bar turns gray and both labels
        // show zero.
        if (preferences != null & PreferenceManager.getInstance().getNudgeSitStatus() == 1) {
            equivalentSteps = PreferenceManager.getInstance().getEquivalentSteps();
            penaltyPoints = PreferenceManager.getInstance().getNudgeNudgeBarPenaltyPoint();
            personalGoal = PreferenceManager.getInstance().getNudgeNudgeBarPersonalGoal();
            stepCount = PreferenceManager.getInstance().getNudgeNudgeBarStepCount();

            try {
                // Integer division gives one point per full equivalentSteps steps; a partial block
                // earns nothing. With 10 points, 4500 steps and 2000 per point, the result is 10 −
                // 2 = 8. If equivalentSteps is 0, the catch leaves remainingPoints as the previous
                // bind set it.
                remainingPoints = penaltyPoints - (stepCount / equivalentSteps);
            } catch (Exception e) {
            }

            syncPenaltyLog(remainingPoints);
            if (personalGoal == 0)
                personalGoal = goalMid;

            if (remainingPoints < 0)
                remainingPoints = 0;

            if (personalGoal == goalLow) {
                computeProgressPercent(goalLow);
            } else if (personalGoal == goalMid) {
                computeProgressPercent(goalMid);
            } else if (personalGoal == goalHigh) {
                computeProgressPercent(goalHigh);
            }

            // Each penalty point counts as half an hour: 5 points show as 2.5 hr through the
            // "##.#" format.
            double noOfHours = 0.0f;
            if (penaltyPoints > 0) {
                noOfHours = (double) penaltyPoints / (double) 2.0;
            }

            // ramainPercent is the share of the goal the remaining points use. percentLeft is one
            // more than it for 1–99 and 0 otherwise: 25 gives 26, and 100 gives 0.
            int ramainPercent = 100 - progressPercent;
            int percentLeft = ramainPercent ;
            if (ramainPercent >= 1 && ramainPercent <= 99) {
                percentLeft = ramainPercent+1;
            }
            else percentLeft=0;
            if(holder != null){
                final NudgeBarViewHolder nudgeBarViewHolder = ((NudgeBarViewHolder)holder);
                // Resetting the drawable and the secondary progress stops a recycled holder from
                // showing the previous bind's secondary bar before the animation ends.
                nudgeBarViewHolder.progressBar.setProgressDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.custom_progress_green_dna_bar));
                nudgeBarViewHolder.progressBar.setSecondaryProgress(0);
                Animation anim = new ProgressAnimation(nudgeBarViewHolder.progressBar, 0, ramainPercent, percentLeft);
                anim.setDuration(1000);

                DecimalFormat df = new DecimalFormat("##.#");
                nudgeBarViewHolder.sittingLabel.setText(" " + df.format(noOfHours) +"hr");
                String output = " "+NumberFormat.getNumberInstance(Locale.getDefault()).format(stepCount);
                nudgeBarViewHolder.stepsLabel.setText(output);

                nudgeBarViewHolder.progressBar.startAnimation(anim);
                // The amber width needs the bar's measured width, so the work waits for a layout
                // pass. The listener removes itself, so it runs once for each bind that added it.
                nudgeBarViewHolder.progressBar.getViewTreeObserver().addOnGlobalLayoutListener(

                        new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                nudgeBarViewHolder.progressBar.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        setLayoutWidth(holder, ramainPercent);
                                    }
                                });
                            }

                            // The amber button's width is the bar width scaled by the percentage:
                            // an 800 px bar at 25 gives 200 px. The click listener is attached
                            // here as well.
                            private void setLayoutWidth(final RecyclerView.ViewHolder holder, int selectedPercentage) {
                                NudgeBarViewHolder nudgeBarViewHolder = ((NudgeBarViewHolder)holder);
                                int totalWidth = nudgeBarViewHolder.progressBar.getWidth();

                                int width = 0;
                                try {
                                    width = (totalWidth * selectedPercentage) / 100;
                                }
                                catch (Exception e){}

                                ViewGroup.LayoutParams params = nudgeBarViewHolder.amberButton.getLayoutParams();
                                params.width = width;
                                nudgeBarViewHolder.amberButton.setLayoutParams(params);
                                nudgeBarViewHolder.amberButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        showRemainingSteps(holder, view);
                                    }
                                });
                            }

                            // Steps still needed are penalty points × equivalentSteps − stepCount,
                            // read from the fields at tap time: 10×2000 − 4500 = 15500. The toast
                            // is shown only when the result is positive, and it is placed at the
                            // bar's location on screen.
                            private void showRemainingSteps(RecyclerView.ViewHolder holder, View clickedView) {

                                int[] clickedViewLocation = new int[2];
                                ((NudgeBarViewHolder)holder).progressBar.getLocationOnScreen(clickedViewLocation);

                                int remainingSteps = penaltyPoints * equivalentSteps - stepCount;
                                if(remainingSteps > 0) {
                                    String remainingTxt = NumberFormat.getNumberInstance(Locale.getDefault()).format(remainingSteps);
                                    Resources res = context.getResources();
                                    LayoutInflater inflater = ((Activity)context).getLayoutInflater();
                                    View toastLayout = inflater.inflate(R.layout.custom_toast, null);
                                    // The toast background is tinted white so that the black
                                    // message text is readable.
                                    toastLayout.findViewById(R.id.toast_layout_root).getBackground().setColorFilter(res.getColor(R.color.white), PorterDuff.Mode.SRC_IN);
                                    TextView message = (TextView) toastLayout.findViewById(R.id.message);
                                    message.setText(remainingTxt + " " + res.getString(R.string.steps_left));
                                    message.setTextColor(Color.BLACK);
                                    message.setTypeface(message.getTypeface(), Typeface.NORMAL);
                                    Toast finaltoast = new Toast(context);
                                    finaltoast.setGravity(Gravity.TOP | Gravity.FILL_HORIZONTAL, clickedViewLocation[0], clickedViewLocation[1]);
                                    finaltoast.setDuration(Toast.LENGTH_LONG);
                                    finaltoast.setView(toastLayout);
                                    finaltoast.show();
                                }

                            }
                        }
                );

            }
            return percentLeft;
        }
        else{
            // The inactive state clears both progress values and swaps in the gray "off" drawable.
            if(holder != null) {
                final NudgeBarViewHolder nudgeBarViewHolder = ((NudgeBarViewHolder)holder);
                nudgeBarViewHolder.progressBar.setProgress(0);
                nudgeBarViewHolder.progressBar.setSecondaryProgress(0);
                nudgeBarViewHolder.progressBar.setProgressDrawable(androidx.appcompat.content.res.AppCompatResources.getDrawable(context, R.drawable.custom_progress_gray_dna_bar_off));
                nudgeBarViewHolder.sittingLabel.setText("0 hr");
                nudgeBarViewHolder.stepsLabel.setText("0");

            }
        }
        return -15;
    }

    /**
     * Every position binds the same single row; getItemCount always returns 1.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNudgeBar(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.activity_diary_lifestyle, parent, false);
        return new NudgeBarViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return 1;
    }
}
