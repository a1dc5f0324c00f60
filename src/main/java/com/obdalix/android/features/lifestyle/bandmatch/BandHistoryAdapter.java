/*
 * Binds LifeStyleBandHistory entries to swipeable rows that show a product image and a suitability
 * icon, and turns a row tap into a ShoppingLog. The tap handler ignores repeated taps and shows a
 * cancellable loading dialog if the database is not ready. It then builds the log on an AsyncTask
 * thread from the entry and its users, records an analytics event, dismisses the dialog and passes
 * the log to the ShoppingLogListener. lastClickTime and progressDialog are adapter fields, so
 * every row's handler shares one debounce window and one dialog reference.
 */
package com.obdalix.android.features.lifestyle.bandmatch;

import android.content.Context;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdalix.android.R;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandHistory;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogUser;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.utils.AnalyticsManager;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

public class BandHistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<LifeStyleBandHistory> history;
    /**
     * Elapsed-realtime milliseconds of the last accepted tap on any row. Zero means no tap yet, so
     * the first tap passes once the device has been up for more than a second.
     */
    private long lastClickTime = 0;
    /**
     * Holds the dialog from the most recent tap that found the database not ready. It is not reset
     * after it is dismissed.
     */
    private LoadingDialog progressDialog;

    /**
     * Receives the ShoppingLog built for a tapped row. It is called from the AsyncTask thread, not
     * the main thread.
     */
    public interface ShoppingLogListener {
        void onLogCreated(ShoppingLog shoppingLog);
    }

    private ShoppingLogListener listener;
    private String tag = BandHistoryAdapter.class.getSimpleName();

    /**
     * Holds the same Context as context and is used only to show the loading dialog.
     */
    Context displayContext;

    /**
     * The list is kept by reference and read directly on each bind, so a caller that changes it
     * must notify the adapter. Elements are expected to be LifeStyleBandHistory and may be null,
     * and listener may be null.
     */
    public BandHistoryAdapter(List history, Context context, ShoppingLogListener listener) {
        this.context = context;
        this.history = history;
        this.displayContext = context;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return history.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // A null entry clears the row's click listener and returns early, and the recycled holder
        // otherwise keeps whatever it showed before.
        final LifeStyleBandHistory bandHistory = history.get(position);
        if (bandHistory == null) {
            ((SwipeViewHolder) holder).rawLayout.setOnClickListener(null);
            return;
        }
        DNAServerManager.loadProfileImage(context, bandHistory.getBarcode(), ((SwipeViewHolder)holder).productImage);
        // Bit 64 of the buy type takes precedence over the recommend flag. For example, buyType 65
        // gets the first icon even when recommended, while buyType 1 with isRecommend false gets
        // the second icon, and every other case gets the third.
        if (( bandHistory.getBuyType() & 64) == 64) {
            ((SwipeViewHolder)holder).likeIcon.setImageResource (2131231579);
        }
        else if (!(bandHistory.isRecommend()) ) {
            ((SwipeViewHolder)holder).likeIcon.setImageResource (2131231580);

        } else {
            ((SwipeViewHolder)holder).likeIcon.setImageResource (2131231584);
        }

        // The icon is hidden only for a zero-nutrition entry whose category id starts with "c" or
        // "C".
        if (bandHistory.isZeroNutrition() && bandHistory.getCategoryId().substring(0,1).toLowerCase().equals ("c"))
            ((SwipeViewHolder)holder).likeIcon.setVisibility (View.INVISIBLE);
        else
            ((SwipeViewHolder)holder).likeIcon.setVisibility (View.VISIBLE);


        ((SwipeViewHolder) holder).rawLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignore clicks that come within a second of the previous one
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                DebugLogger.info(tag, "Holder raw is clicked");

                // Show a loading dialog while the database is not ready yet
                if (!DNAServerManager.isDatabaseReady()) {
                    // The dialog is shown on the UI thread before the background work is queued.
                    // When the database is ready, no dialog is created and progressDialog keeps
                    // its earlier value.
                    progressDialog = LoadingDialog.showWithCancel(displayContext, "Loading...");;
                }

                Runnable backgroundRunnable = new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // A fresh log is built from the row's fields on every tap, and the
                        // recommend boolean is stored as 1 or 0.
                        ShoppingLog shoppingLog = new ShoppingLog();
                        shoppingLog.setBarcode(bandHistory.getBarcode());
                        shoppingLog.setCategoryId(bandHistory.getCategoryId());
                        shoppingLog.setNudgeFoodId(bandHistory.getNudgeFoodId());
                        shoppingLog.setProductName(bandHistory.getProductName());
                        shoppingLog.setBuyType(bandHistory.getBuyType());
                        shoppingLog.setRecommend((bandHistory.isRecommend())?1:0);
                        StringBuilder userIdsBuilder = new StringBuilder();
                        ArrayList<ShoppingLogUser> shoppingLogUserList = new ArrayList<>();
                        // The owner's allergens are fetched once. They are attached only to the
                        // ShoppingLogUser whose sample id equals the owner's, and every other user
                        // gets null.
                        ArrayList<String> allergenList = (ArrayList<String>)CognitoAuthHelper.getOwnerUser().getAllergens ();
                        for (User user : bandHistory.getUsers()) {
                            ShoppingLogUser shoppingLogUser = ShoppingLogUser.createFromUser(user, user.getNutritionalScore(), (CognitoAuthHelper.getOwnerUser().getSampleId().equals (user.getSampleId()))?allergenList:null);
                            shoppingLogUserList.add(shoppingLogUser);
                            // Each id is followed by a comma, and the last comma is trimmed after
                            // the loop. For example, users 7 and 9 give "7,9", and no users give
                            // an empty string.
                            userIdsBuilder.append(shoppingLogUser.getUserId() + ",");
                        }
                        if (userIdsBuilder.length() > 0) {
                            userIdsBuilder.setLength(userIdsBuilder.length()-1);
                        }
                        shoppingLog.setUserIds(userIdsBuilder.toString ());
                        shoppingLog.setUsers(shoppingLogUserList);
                        // The barcode event is recorded under the Diary group before the listener
                        // sees the log.
                        AnalyticsManager.recordBarcodeEvent(context, AnalyticsManager.AnalyticsGroup.Diary, "S0042", bandHistory.getBarcode());
                        // The dialog is dismissed before the listener runs.
                        if (progressDialog != null)
                            progressDialog.dismiss();
                        if (listener != null) {
                            listener.onLogCreated(shoppingLog);
                        }
                    }
                };

                // The static AsyncTask.execute runs runnables on AsyncTask's serial executor, so
                // logs from successive taps are built one at a time in tap order.
                AsyncTask.execute(backgroundRunnable);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // SwipeViewHolder looks up the ids suit, pImage, like, raw, trash and swipe in this
        // layout.
        View groupView = inflater.inflate(R.layout.recycle_view_with_swipe2, parent, false);
        return new SwipeViewHolder(groupView);
    }


    public class SwipeViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView productImage, likeIcon;
        public LinearLayout trashLayout;
        public LinearLayout swipeLayout;
        public RelativeLayout rawLayout ;

        public SwipeViewHolder(final View rowView) {
            super(rowView);
            title = rowView.findViewById(R.id.suit);
            productImage = rowView.findViewById(R.id.pImage);
            likeIcon = rowView.findViewById(R.id.like);
            rawLayout = rowView.findViewById(R.id.raw);
            trashLayout = rowView.findViewById(R.id.trash);
            // After super, itemView is the same view as rowView.
            swipeLayout = itemView.findViewById(R.id.swipe);
        }

    }
}
