package com.obdalix.android.features.lifestyle.bandmatch;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.YEAR;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.amplify.generated.graphql.type.MessageType;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.obdalix.android.R;
import com.obdalix.android.dataTypes.dataBase.CategoryMapping;
import com.obdalix.android.dataTypes.dataBase.LifestyleMessagesDbManager;
import com.obdalix.android.dataTypes.dataBase.PreferenceManager;
import com.obdalix.android.dataTypes.lifeStyle.DNAGroupedList;
import com.obdalix.android.dataTypes.lifeStyle.DNAList;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandHistoryModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandMatchingHistory;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBandMatchingHistoryModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleBaseModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleMessageType;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleNudgeSitModel;
import com.obdalix.android.dataTypes.lifeStyle.LifeStyleShareModel;
import com.obdalix.android.dataTypes.model.LifeStyleAlert;
import com.obdalix.android.dataTypes.model.ShoppingLog;
import com.obdalix.android.dataTypes.model.ShoppingLogUser;
import com.obdalix.android.dataTypes.profile.User;
import com.obdalix.android.dataTypes.scanData.ProductProfile;
import com.obdalix.android.dataTypes.scanData.ProductScore;
import com.obdalix.android.features.lifestyle.LifeStyleMessageBoughtProductListActivity;
import com.obdalix.android.features.lifestyle.LifeStyleMessageProductListActivity;
import com.obdalix.android.features.lifestyle.LifestyleSitMessageListActivity;
import com.obdalix.android.features.scan.ProductDetailActivity;
import com.obdalix.android.features.share.WrapContentViewPager;
import com.obdalix.android.shared.ui.LoadingDialog;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.CognitoAuthHelper;
import com.obdalix.android.shared.utils.DNAServerManager;
import com.obdalix.android.shared.utils.DateChecks;
import com.obdalix.android.shared.utils.DebugLogger;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class LifeStyleMessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final long MINUTE_MILLIS = 60_000L;
    private static final long HOUR_MILLIS = 60 * MINUTE_MILLIS;

    Context context;
    private List<LifeStyleBaseModel> models;
    List<ShoppingLog> shoppingLogs;
    private ShoppingLogListener listener;
    private long lastClickTime = 0;
    String tag = LifeStyleMessagesAdapter.class.getSimpleName();
    private LoadingDialog loadingDialog;

    public LifeStyleMessagesAdapter(List<LifeStyleBaseModel> models, List<ShoppingLog> shoppingLogList, Context context, ShoppingLogListener listener) {
        this.models = models;
        this.context = context;
        this.shoppingLogs = shoppingLogList;
        this.listener = listener;

    }

    public static String timeAgo(long timestamp) {
        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        if (timestamp < 1_000_000_000_000L) {
            // if timestamp given in seconds, convert to millis
            timestamp *= 1000;
        }

        long now1 = System.currentTimeMillis();
        if (timestamp > now1 || timestamp <= 0) {
            return "Just now";
        }

        Calendar date = Calendar.getInstance();
        date.set(Calendar.HOUR_OF_DAY, 0);
        date.set(Calendar.MINUTE, 0);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        long diff = now1 - date.getTimeInMillis();


        cal.setTimeInMillis(timestamp);
        final long diff1 = now1 - timestamp;
        if (cal.get(YEAR) == now.get(YEAR)) {
            if (cal.get(MONTH) == now.get(MONTH)) {
                if (diff1 < MINUTE_MILLIS) {
                    return "Just now";
                } else if (diff1 < 2 * MINUTE_MILLIS) {
                    if (diff1 > diff) {
                        return "Yesterday";
                    }

                    return "1 min";
                } else if (diff1 < 50 * MINUTE_MILLIS) {
                    if (diff1 > diff) {
                        return "Yesterday";
                    }
                    return diff1 / MINUTE_MILLIS + " mins";
                } else if (diff1 < 90 * MINUTE_MILLIS) {
                    if (diff1 > diff) {
                        return "Yesterday";
                    }
                    return "1 hr";
                } else if (diff1 < 24 * HOUR_MILLIS) {
                    long count = diff1 / HOUR_MILLIS;
                    long round = (Math.round(count));
                    if (round == 0) {
                        if (diff1 > diff) {
                            return "Yesterday";
                        }
                        return "1 hr";
                    } else {
                        if (diff1 > diff) {
                            return "Yesterday";
                        }
                        return count + " hrs";
                    }
                } else if (diff1 <= diff + 24 * HOUR_MILLIS) {
                    return "Yesterday";
                } else {

                    if (cal.get(DAY_OF_MONTH) < 10) {
                        return DateFormat.format("d MMMM", cal).toString();
                    }

                    return DateFormat.format("dd MMMM", cal).toString();

                }
            } else {
                if (cal.get(DAY_OF_MONTH) < 10) {
                    return DateFormat.format("d MMMM", cal).toString();
                }

                return DateFormat.format("dd MMMM", cal).toString();

            }
        }
        if (now.get(YEAR) != cal.get(YEAR)) {
            if (cal.get(DAY_OF_MONTH) < 10) {
                return DateFormat.format("d MMMM yyyy", cal).toString();
            }

            return DateFormat.format("dd MMMM yyyy", cal).toString();

        } else {

            return "Just now";
        }
    }

    @SuppressLint("StringFormatInvalid")
    public static String formatMessageDate(Context context, long timestamp) {
        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        if (timestamp < 1_000_000_000_000L) {
            // if timestamp given in seconds, convert to millis
            timestamp *= 1000;
        }
        cal.setTimeInMillis(timestamp);
        if (timestamp > System.currentTimeMillis() || timestamp <= 0) {
            return context.getString(R.string.LIFE_STYLE_MESSAGE_TODAY);
        }
        if (cal.get(YEAR) == now.get(YEAR)) {
            if (DateChecks.isToday(cal.getTime())) {
                return context.getString(R.string.LIFE_STYLE_MESSAGE_TODAY);
            } else if (DateChecks.isYesterday(cal.getTime())) {
                return String.format(context.getString(R.string.LIFE_STYLE_MESSAGE), "Yesterday");
            } else {
                return String.format(context.getString(R.string.LIFE_STYLE_MESSAGE), "On " + DateFormat.format("dd MMMM", cal).toString());
            }
        } else {
            return String.format(context.getString(R.string.LIFE_STYLE_MESSAGE), "On " + DateFormat.format("dd MMMM yyyy", cal).toString());
        }
    }

    public static String formatDaySuffix(long timestamp) {
        Calendar cal = Calendar.getInstance();
        Calendar now = Calendar.getInstance();

        if (timestamp < 1_000_000_000_000L) {
            // if timestamp given in seconds, convert to millis
            timestamp *= 1000;
        }
        cal.setTimeInMillis(timestamp);
        if (timestamp > System.currentTimeMillis() || timestamp <= 0) {
            return " today";
        }
        if (cal.get(YEAR) == now.get(YEAR)) {
            if (DateChecks.isToday(cal.getTime())) {
                return " today";
            } else if (DateChecks.isYesterday(cal.getTime())) {
                return " yesterday";
            } else {
                return " on " + DateFormat.format("dd MMM", cal).toString();
            }
        } else {
            return " on " + DateFormat.format("dd MMM yyyy", cal).toString();
        }

    }

    private void bindNudgeSit(RecyclerView.ViewHolder holder, int position) {
        LifeStyleNudgeSitModel model = (LifeStyleNudgeSitModel) models.get(position);
        NudgeSitViewHolder nudgeSitViewHolder = (NudgeSitViewHolder) holder;
        nudgeSitViewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));

        // penalty thresholds for the medium and high sitting images
        int mediumThreshold;
        int highThreshold;
        if (model.getPersonalGoal() == null) {
            mediumThreshold = 0;
            highThreshold = 0;
        } else switch (model.getPersonalGoal()) {
            case LifeStylePersonalGoal4Hrs:
                mediumThreshold = 4;
                highThreshold = 8;
                break;
            case LifeStylePersonalGoal6Hrs:
                mediumThreshold = 6;
                highThreshold = 12;
                break;
            case LifeStylePersonalGoal8Hrs:
                mediumThreshold = 8;
                highThreshold = 16;
                break;
            default:
                mediumThreshold = 0;
                highThreshold = 0;
                break;
        }
        if (model.getPenaltyPoint() < mediumThreshold) {
            nudgeSitViewHolder.image.setImageResource(2131231782);
        } else if (model.getPenaltyPoint() < highThreshold) {
            nudgeSitViewHolder.image.setImageResource(2131231783);
        } else {
            nudgeSitViewHolder.image.setImageResource(2131231784);
        }

        if (model.isMaxPenalty()) {
            nudgeSitViewHolder.subtitle.setText(formatMessageDate(context, model.getNudgeSitTimestamp()));
        } else {
            SpannableString subtitleText = new SpannableString(context.getString(R.string.LIFE_STYLE_NUDGESIT_SUB_TITLE));
            subtitleText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.brand_medium_gray_for_text)), 0,
                    subtitleText.length(), 0);
            nudgeSitViewHolder.subtitle.setText(subtitleText);
            String daySuffix = formatDaySuffix(model.getNudgeSitTimestamp());

            // each penalty point stands for half an hour of sitting
            StringBuilder duration = new StringBuilder();
            if (model.getPenaltyPoint() == 0) {
                duration.append("\n30 minutes");
                nudgeSitViewHolder.subtitle.append(" less than ");
            } else if (model.getPenaltyPoint() == 1) {
                duration.append("\n30 minutes");
                nudgeSitViewHolder.subtitle.append(" a total of ");
            } else {
                double hours = model.getPenaltyPoint() / 2.0;
                if (hours == 1.0) {
                    duration.append("\n1 hour");
                } else if (model.getPenaltyPoint() % 2 != 0) {
                    duration.append(String.format("\n%.01f hours", hours));
                } else {
                    duration.append(String.format("\n%s hours", new DecimalFormat("#.#").format(hours)));
                }
            }
            SpannableString durationText = new SpannableString(duration);
            durationText.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.redprofile)), 0,
                    duration.length(), 0);
            durationText.setSpan(new StyleSpan(Typeface.BOLD), 0, duration.length(), 0);
            nudgeSitViewHolder.subtitle.append(durationText);
            nudgeSitViewHolder.subtitle.append(daySuffix);

            PreferenceManager preferenceManager = PreferenceManager.getInstance();
            int viewCount = preferenceManager.getLifeStyleViewCount("nudgeSit" + "_" + model.getId());
            if (viewCount >= 1) {
                nudgeSitViewHolder.redDot.setVisibility(View.GONE);
            } else {
                nudgeSitViewHolder.redDot.setVisibility(View.VISIBLE);
            }
            preferenceManager.setLifeStyleViewCount("nudgeSit" + "_" + model.getId());
        }
    }

    private void bindNudgeSitMessage(NudgeBarViewHolder holder, int position) {
        LifeStyleModel model = (LifeStyleModel) models.get(position);
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        int viewCount = preferenceManager.getLifeStyleViewCount("nudgesit_msg" + "_" + model.getId());
        if (viewCount >= 1) {
            holder.redDot.setVisibility(View.GONE);
        } else {
            holder.redDot.setVisibility(View.VISIBLE);
        }
        preferenceManager.setLifeStyleViewCount("nudgesit_msg" + "_" + model.getId());
        holder.timeStamp.setText(timeAgo(model.getTimestamp()));

        final ArrayList<DNAGroupedList> groupedList = model.getGroupedList();
        holder.imageContainer2.setVisibility(View.INVISIBLE);
        holder.imageContainer3.setVisibility(View.INVISIBLE);
        holder.imageContainer4.setVisibility(View.INVISIBLE);
        holder.seeAllProducts.setVisibility(View.GONE);
        if (groupedList.size() >= 1) {
            DNAServerManager.loadProfileImage(context, groupedList.get(0).getImage(), holder.image1);
            holder.image1.setOnClickListener(new NudgeGroupClickListener(groupedList.get(0)));
            if (groupedList.size() >= 2) {
                DNAServerManager.loadProfileImage(context, groupedList.get(1).getImage(), holder.image2);
                holder.imageContainer2.setVisibility(View.VISIBLE);
                holder.image2.setOnClickListener(new NudgeGroupClickListener(groupedList.get(1)));
            }
            if (groupedList.size() >= 3) {
                DNAServerManager.loadProfileImage(context, groupedList.get(2).getImage(), holder.image3);
                holder.imageContainer3.setVisibility(View.VISIBLE);
                holder.image3.setOnClickListener(new NudgeGroupClickListener(groupedList.get(2)));
            }
            if (groupedList.size() >= 4) {
                DNAServerManager.loadProfileImage(context, groupedList.get(3).getImage(), holder.image4);
                holder.imageContainer4.setVisibility(View.VISIBLE);
                holder.image4.setOnClickListener(new NudgeGroupClickListener(groupedList.get(3)));
            }
        }

        if (groupedList.size() > 4) {
            holder.seeAllProducts.setVisibility(View.VISIBLE);
            holder.seeAllProducts.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                        return;
                    }
                    lastClickTime = SystemClock.elapsedRealtime();

                    if (!DNAServerManager.isDatabaseReady()) {
                        loadingDialog = LoadingDialog.showWithCancel(context, "Loading...");
                    }
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            while (true) {
                                try {
                                    Thread.sleep(250);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }

                                if (DNAServerManager.isDatabaseReady())
                                    break;
                            }

                            ArrayList<ShoppingLog> logs = new ArrayList<>();
                            for (int index = 0; index < groupedList.size(); index++) {
                                DNAGroupedList groupItem = groupedList.get(index);
                                ProductProfile profile = DNAServerManager.scanWithResult(groupItem.getImage());

                                ShoppingLog shoppingLogModel = new ShoppingLog();
                                shoppingLogModel.setBarcode(profile.getBarcode());
                                if (profile.getNutInfo() != null)
                                    shoppingLogModel.setCategoryId(profile.getNutInfo().getCategoryid());
                                else shoppingLogModel.setCategoryId(profile.getCategories());
                                shoppingLogModel.setNudgeFoodId(profile.getNudgeID());
                                shoppingLogModel.setProductName(profile.getProductName());
                                shoppingLogModel.setBuyType(groupItem.getBuy());
                                shoppingLogModel.setRecommend(groupItem.getRecommended());
                                logs.add(index, shoppingLogModel);
                            }
                            if (loadingDialog != null)
                                loadingDialog.dismiss();

                            LifestyleSitMessageListActivity.start2(view.getContext(), logs);
                        }
                    });
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        return models.get(position).getAppSyncMessageType().ordinal();
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        switch (MessageType.values()[viewType]) {
            case BandHistory:
                return new BandHistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.content_scrolling2, parent, false));
            case BandMatchingHistory:
                return new BandMatchingViewHolder(context, LayoutInflater.from(parent.getContext()).inflate(R.layout.band_match, parent, false));
            case DummyMessage:
                return new BulkMessageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message6, parent, false));
            case LastWeekBought:
                return new LastWeekBoughtViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message4, parent, false));
            case MostFreqCategory:
                return new MostFreqCategoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message5, parent, false));
            case MostFreqProduct:
                return new MostFreqProductViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message3, parent, false));
            case NudgeShare:
                return new NudgeShareViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nudgeshare_message, parent, false));
            case NudgeNudgeSedentary:
                return new NudgeSitViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nudge_sit, parent, false));
            case NudgeNudgeSedentaryGoalExceeded:
                return new NudgeBarViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.nudge_sit_message, parent, false));
            case SwapType1:
            case SwapType2:
                return new SwapViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.message1, parent, false));
            default:
                return null;
        }
    }

    void bindBandHistory(RecyclerView.ViewHolder holder, final int position) {
        final LifeStyleBandHistoryModel model = (LifeStyleBandHistoryModel) models.get(position);
        final BandHistoryViewHolder historyViewHolder = (BandHistoryViewHolder) holder;

        historyViewHolder.newScanContent.setText(String.format("%d new %s", model.getHistorys().size(),
                model.getHistorys().size() > 1 ? "scans" : "scan"));
        historyViewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));
        historyViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        historyViewHolder.recyclerView.setAdapter(new BandHistoryAdapter(model.getHistorys(), context, new BandHistoryAdapter.ShoppingLogListener() {
            @Override
            public void onLogCreated(ShoppingLog log) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                if (listener != null) {
                    listener.onShoppingLogReady(log);
                }
            }
        }));
        historyViewHolder.titleBelowSeeAll.setText(String.format("See all %d new scans", model.getHistorys().size()));
        historyViewHolder.titleBelowSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("productList", model.getHistorys());
                bundle.putBoolean("isShowBandHistory", true);
                Intent intent = new Intent(context, LifeStyleMessageProductListActivity.class);
                intent.putExtras(bundle);
                if (shoppingLogs != null && position < shoppingLogs.size()) {
                    intent.putExtra("shoppingLogModel", shoppingLogs.get(position));
                }
                context.startActivity(intent);

            }
        });

        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        int viewCount = preferenceManager.getLifeStyleViewCount("bandHistory" + "_" + model.getId());
        System.out.println("ccccccc" + model.getId());
        if (viewCount >= 1) {
            historyViewHolder.redDot.setVisibility(View.GONE);
        } else {
            historyViewHolder.redDot.setVisibility(View.VISIBLE);
        }
        preferenceManager.setLifeStyleViewCount("bandHistory" + "_" + model.getId());
    }

    void bindBandMatching(RecyclerView.ViewHolder holder, final int position) {
        final LifeStyleBandMatchingHistoryModel model = (LifeStyleBandMatchingHistoryModel) models.get(position);
        BandMatchingViewHolder matchingViewHolder = (BandMatchingViewHolder) holder;
        matchingViewHolder.bind(model);
        matchingViewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        int viewCount = preferenceManager.getLifeStyleViewCount("bandMatching" + "_" + model.getId());
        if (viewCount >= 1) {
            matchingViewHolder.redDot.setVisibility(View.GONE);
        } else {
            matchingViewHolder.redDot.setVisibility(View.VISIBLE);
        }
        preferenceManager.setLifeStyleViewCount("bandMatching" + "_" + model.getId());


        for (LifeStyleBandMatchingHistory lifeStyleBandMatchingHistory : model.getHistorys()) {
            LifestyleMessagesDbManager.getInstance().saveBandMatch(lifeStyleBandMatchingHistory.getBandId());
        }

    }

    void bindDummyMessage(RecyclerView.ViewHolder holder, final int position) {
        final LifeStyleModel model = (LifeStyleModel) models.get(position);

        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        int viewCount = preferenceManager.getLifeStyleViewCount("msg6" + "_" + model.getId());
        if (viewCount >= 1) {
            ((BulkMessageViewHolder) holder).redDot.setVisibility(View.GONE);
        } else {
            ((BulkMessageViewHolder) holder).redDot.setVisibility(View.VISIBLE);
        }
        preferenceManager.setLifeStyleViewCount("msg6" + "_" + model.getId());

        BulkMessageViewHolder bulkMessageViewHolder = (BulkMessageViewHolder) holder;
        bulkMessageViewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));
        bulkMessageViewHolder.title.setText(model.getWeekParameterDay().getMessage_title());
        if (model.getWeekParameterDay().getMessage_title() == null ||
                model.getWeekParameterDay().getMessage_title().isEmpty()) {

            bulkMessageViewHolder.topPadding.setVisibility(View.GONE);
        } else {
            bulkMessageViewHolder.topPadding.setVisibility(View.VISIBLE);
        }
        bulkMessageViewHolder.message.setText(model.getBulk_message());
        bulkMessageViewHolder.message.setText(model.getWeekParameterDay().getMessage());
        if (model.getWeekParameterDay().getImageLinkIos() == null ||
                model.getWeekParameterDay().getImageLinkIos().isEmpty()) {
            bulkMessageViewHolder.bottomPadding.setVisibility(View.GONE);
            bulkMessageViewHolder.icon.setVisibility(View.GONE);
        } else {
            bulkMessageViewHolder.bottomPadding.setVisibility(View.VISIBLE);
            bulkMessageViewHolder.icon.setVisibility(View.VISIBLE);
        }

        DNAServerManager.loadBitmapFromUrl(context, model.getWeekParameterDay().getImageLinkIos(), new DNAServerManager.BitmapCallback() {
            @Override
            public void onBitmapReady(final Bitmap bitmap) {
                if (bitmap == null) {
                    ((BulkMessageViewHolder) holder).icon.setImageResource(2131230827);
                } else {
                    ((BulkMessageViewHolder) holder).icon.post(new Runnable() {
                        public void run() {
                            ((BulkMessageViewHolder) holder).icon.setImageBitmap(bitmap);
                        }
                    });
                }

            }
        });

    }

    void bindSwap(RecyclerView.ViewHolder holder, final int position) {
        LifeStyleModel model = (LifeStyleModel) models.get(position);
        SwapViewHolder swapViewHolder = (SwapViewHolder) holder;
        swapViewHolder.share1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                loadProductLog(model.getWeekParameterDay().getScanned_id(), "0", position);
            }
        });

        swapViewHolder.share2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                loadProductLog(model.getWeekParameterDay().getChose_id(), "0", position);
            }
        });

        swapViewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));
        swapViewHolder.scannedName.setText(model.getWeekParameterDay().getScanned_name());
        swapViewHolder.chooseName.setText(model.getWeekParameterDay().getChose_name());
        swapViewHolder.chooseContent.setText(model.getWeekParameterDay().getMessage2());
        swapViewHolder.contains.setText(model.getWeekParameterDay().getMessage1());
        PreferenceManager preferenceManager = PreferenceManager.getInstance();

        if (model.getWeek_type_day().equals("1")) {
            swapViewHolder.chooseContent.setVisibility(View.VISIBLE);
            swapViewHolder.contains.setVisibility(View.GONE);
        } else {
            swapViewHolder.chooseContent.setVisibility(View.GONE);
            swapViewHolder.contains.setVisibility(View.VISIBLE);
        }

        int viewCountMsg1 = preferenceManager.getLifeStyleViewCount("msg1" + "_" + model.getId());
        if (viewCountMsg1 >= 1) {
            swapViewHolder.redDot.setVisibility(View.GONE);
        } else {
            swapViewHolder.redDot.setVisibility(View.VISIBLE);
        }
        preferenceManager.setLifeStyleViewCount("msg1" + "_" + model.getId());
        DNAServerManager.loadProfileImage(context, model.getWeekParameterDay().getScanned_id(), swapViewHolder.share1);
        DNAServerManager.loadProfileImage(context, model.getWeekParameterDay().getChose_id(), swapViewHolder.share2);
    }

    void bindNudgeShare(RecyclerView.ViewHolder holder, final int position) {
        LifeStyleShareModel model = (LifeStyleShareModel) models.get(position);
        NudgeShareViewHolder nudgeShareViewHolder = (NudgeShareViewHolder) holder;
        nudgeShareViewHolder.screenName.setText("");
        if (model.getUserName() != null && model.getUserName().length() > 0) {

            String[] split = model.getUserName().split(";;");


            if (split.length >= 2) {
                nudgeShareViewHolder.screenName.setText(split[0]);
                nudgeShareViewHolder.initials.setText(split[1]);

            } else {

                nudgeShareViewHolder.initials.setText(model.getUserName().substring(0, 1));

                nudgeShareViewHolder.screenName.setText(model.getUserName());
            }
        } else {
            nudgeShareViewHolder.initials.setText("");
        }
        nudgeShareViewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));

        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        int viewCount = preferenceManager.getLifeStyleViewCount("nudgeShare" + "_" + model.getId());
        if (viewCount >= 1) {
            nudgeShareViewHolder.redDot.setVisibility(View.GONE);
        } else {
            nudgeShareViewHolder.redDot.setVisibility(View.VISIBLE);
        }
        preferenceManager.setLifeStyleViewCount("nudgeShare" + "_" + model.getId());
        DNAServerManager.loadUserPhoto(context, model.getUserPhoto(), new ImageLoadCallback(this, holder));
    }

    void bindLastWeekBought(RecyclerView.ViewHolder holder, final int position) {
        final LifeStyleModel model = (LifeStyleModel) models.get(position);
        final LastWeekBoughtViewHolder viewHolder = (LastWeekBoughtViewHolder) holder;
        viewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));
        viewHolder.productNameQuantity.setText(model.getWeekParameterDay().getMost_freq_cate_num_t() + " items");
        viewHolder.productName.setText(model.getWeekParameterDay().getInfo());
        if ("1".equals(model.getWeekParameterDay().getRecommended())) {
            viewHolder.likeIcon.setImageResource(R.drawable.ic_favourite_shop);
        } else {
            viewHolder.likeIcon.setImageResource(R.drawable.ic_dont_buy);
        }

        viewHolder.mostFrequentImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();


                loadProductLog(model.getWeekParameterDay().getInfo_image_t(), model.getRecommended(), position);
            }
        });
        PreferenceManager preferenceManager = PreferenceManager.getInstance();

        int viewCountMsg4 = preferenceManager.getLifeStyleViewCount("msg4" + "_" + model.getId());
        if (viewCountMsg4 >= 1) {
            viewHolder.redDot.setVisibility(View.GONE);
        } else {
            viewHolder.redDot.setVisibility(View.VISIBLE);
        }
        preferenceManager.setLifeStyleViewCount("msg4" + "_" + model.getId());

        if (!AppUtils.isNetworkAvailable(context)) {
            // offline: show the cached product image
            CloudApiClient.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    RequestOptions options = new RequestOptions();
                    options.placeholder(2131230898);
                    Glide.with(context)
                            .load(context.getCacheDir() + "/" + model.getWeekParameterDay().getInfo_image_t() + ".jpg")
                            .apply(options)
                            .into(((LastWeekBoughtViewHolder) holder).mostFrequentImage);
                }
            });
        } else {
            DNAServerManager.loadProfileImage(context, model.getWeekParameterDay().getInfo_image_t(), viewHolder.mostFrequentImage);
        }

    }

    void bindMostFreqCategory(RecyclerView.ViewHolder holder, final int position) {
        final LifeStyleModel model = (LifeStyleModel) models.get(position);
        List<LifeStyleAlert.List5DTO> stringList1 = new ArrayList<>();
        final MostFreqCategoryViewHolder viewHolder = (MostFreqCategoryViewHolder) holder;

        viewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        int viewCount = preferenceManager.getLifeStyleViewCount("msg5" + "_" + model.getId());
        if (viewCount >= 1) {
            viewHolder.redDot.setVisibility(View.GONE);
        } else {
            viewHolder.redDot.setVisibility(View.VISIBLE);
        }

        preferenceManager.setLifeStyleViewCount("msg5" + "_" + model.getId());
        for (DNAList dnaList : model.getWeekParameterDay().getList()) {
            stringList1.add(new LifeStyleAlert.List5DTO(dnaList.getImage(), dnaList.getRecommended()));
        }
        viewHolder.adapter = new CategoryProductAdapter(context, stringList1, model.getWeekParameterDay().getCate_id(), new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View imgView, final int imgPosition, long id) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                final DNAList dnaList = model.getWeekParameterDay().getList().get(imgPosition);


                if (!DNAServerManager.isDatabaseReady()) {
                    loadingDialog = LoadingDialog.showWithCancel(context, "Loading...");
                }
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        while (true) {
                            try {
                                Thread.sleep(250);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            if (DNAServerManager.isDatabaseReady())
                                break;
                        }

                        final Bundle bundle2 = new Bundle();
                        ProductProfile profile3 = DNAServerManager.scanWithResult(dnaList.getImage());
                        final ProductScore productScore =
                                DNAServerManager.getOwnerProductScore(dnaList.getImage());

                        bundle2.putString("barcode", profile3.getBarcode());
                        bundle2.putString("category", CategoryMapping.CategoryMappingFromString(context, profile3.getNutInfo() != null ? profile3.getNutInfo().getCategoryid() : profile3.getCategories()));

                        ShoppingLog shoppingLogModel = new ShoppingLog();
                        shoppingLogModel.setBarcode(profile3.getBarcode());

                        if (profile3.getNutInfo() != null)
                            shoppingLogModel.setCategoryId(profile3.getNutInfo().getCategoryid());
                        else shoppingLogModel.setCategoryId(profile3.getCategories());
                        shoppingLogModel.setNudgeFoodId(profile3.getNudgeID());
                        shoppingLogModel.setProductName(profile3.getProductName());
                        shoppingLogModel.setRecommend(productScore.getOverallIndividualScore() == 1 ? 1 : 0);
                        shoppingLogModel.setBuyType(1);

                        User user = CognitoAuthHelper.getOwnerUser();
                        shoppingLogModel.setRecommend("1".equals(dnaList.getRecommended()) ? 1 : 0);
                        ArrayList<ShoppingLogUser> users = new ArrayList<>();
                        users.add(ShoppingLogUser.createFromUser(user, productScore));
                        shoppingLogModel.setUsers(users);


                        if (loadingDialog != null)
                            loadingDialog.dismiss();


                        if (listener != null) {
                            listener.onShoppingLogReady(shoppingLogModel);
                        }

                    }
                });


            }
        });
        viewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        viewHolder.recyclerView.setAdapter(viewHolder.adapter);
        if (Integer.parseInt(model.getWeekParameterDay().getMost_freq_cate_num_t()) > 1) {
            viewHolder.dateText.setText("items scanned");
        } else {
            viewHolder.dateText.setText("item scanned");
        }

        viewHolder.itemBoughtText.setText(model.getWeekParameterDay().getMost_freq_cate_num_t());
        viewHolder.seeAllTitle.setText("See all items");
        viewHolder.categoryName.setText(model.getWeekParameterDay().getInfo());
        viewHolder.seeAllTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Bundle bundle = new Bundle();
                bundle.putString("title", model.getWeekParameterDay().getInfo());
                bundle.putParcelableArrayList("productList", model.getWeekParameterDay().getList());
                Intent intent = new Intent(context, LifeStyleMessageProductListActivity.class);
                if (shoppingLogs != null && position < shoppingLogs.size())
                    intent.putExtra("shoppingLogModel", shoppingLogs.get(position));
                intent.putExtras(bundle);

                context.startActivity(intent);

            }
        });
    }

    void bindMostFreqProduct(RecyclerView.ViewHolder holder, final int position) {
        LifeStyleModel model = (LifeStyleModel) models.get(position);
        List<LifeStyleAlert.List5DTO> stringList = new ArrayList<>();
        MostFreqProductViewHolder mostFreqProductViewHolder = (MostFreqProductViewHolder) holder;

        mostFreqProductViewHolder.timeStamp.setText(timeAgo(model.getTimestamp()));
        PreferenceManager preferenceManager = PreferenceManager.getInstance();
        int viewCount = preferenceManager.getLifeStyleViewCount("msg3" + "_" + model.getId());
        if (viewCount >= 1) {
            mostFreqProductViewHolder.redDot.setVisibility(View.GONE);
        } else {
            mostFreqProductViewHolder.redDot.setVisibility(View.VISIBLE);
        }

        preferenceManager.setLifeStyleViewCount("msg3" + "_" + model.getId());
        for (DNAList dnaList : model.getWeekParameterDay().getList()) {
            stringList.add(new LifeStyleAlert.List5DTO(dnaList.getImage(), dnaList.getRecommended()));
        }

        ProductListAdapter adapter = new ProductListAdapter(stringList, model, context);


        mostFreqProductViewHolder.recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        mostFreqProductViewHolder.recyclerView.setAdapter(adapter);

        mostFreqProductViewHolder.titleBelowSeeAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                    return;
                }
                lastClickTime = SystemClock.elapsedRealtime();
                Bundle bundle = new Bundle();
                bundle.putInt("categoryTotalCount", Integer.parseInt(model.getWeekParameterDay().getBadbuy_count()) + Integer.parseInt(model.getWeekParameterDay().getGoodbuy_count()));
                bundle.putInt("suitableCount", Integer.parseInt(model.getWeekParameterDay().getGoodbuy_count()));
                bundle.putInt("unsuitableCount", Integer.parseInt(model.getWeekParameterDay().getBadbuy_count()));
                bundle.putParcelableArrayList("productList", model.getWeekParameterDay().getList());
                Intent intent = new Intent(context, LifeStyleMessageBoughtProductListActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);

            }
        });

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        LifeStyleBaseModel basemodel = models.get(position);

        try {
            switch (basemodel.getAppSyncMessageType()) {
                case BandHistory:
                    bindBandHistory(holder, position);
                    break;
                case BandMatchingHistory:
                    bindBandMatching(holder, position);
                    break;
                case DummyMessage:
                    bindDummyMessage(holder, position);
                    break;
                case LastWeekBought:
                    bindLastWeekBought(holder, position);
                    break;
                case MostFreqCategory:
                    bindMostFreqCategory(holder, position);
                    break;
                case MostFreqProduct:
                    bindMostFreqProduct(holder, position);
                    break;
                case SwapType1:
                    bindSwap(holder, position);
                    break;
                case SwapType2:
                    bindSwap(holder, position);
                    break;
                case NudgeShare:
                    bindNudgeShare(holder, position);
                    break;
                case NudgeNudgeSedentary:
                    bindNudgeSit(holder, position);
                    break;
                case NudgeNudgeSedentaryGoalExceeded:
                    bindNudgeSitMessage((NudgeBarViewHolder) holder, position);
                    break;

            }
        } catch (Exception e) {
            DebugLogger.debug("LifestyleMessages",LifeStyleMessageType.valueOf(basemodel.getMessageTypeIntID())+" null pointer error");
        }
    }

    private void loadProductLog(String scanned_id, String isRecommended, final int position) {

        if (!DNAServerManager.isDatabaseReady()) {
            loadingDialog = LoadingDialog.showWithCancel(context, "Loading...");
        }
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    if (DNAServerManager.isDatabaseReady())
                        break;
                }

                final Bundle bundle2 = new Bundle();
                ProductProfile profile3 = DNAServerManager.scanWithResult(scanned_id);

                final ProductScore productScore =
                        DNAServerManager.getOwnerProductScore(profile3.getBarcode());


                bundle2.putString("barcode", profile3.getBarcode());
                bundle2.putString("category", CategoryMapping.CategoryMappingFromString(context, profile3.getNutInfo() != null ? profile3.getNutInfo().getCategoryid() : profile3.getCategories()));

                ShoppingLog shoppingLogModel = new ShoppingLog();
                shoppingLogModel.setBarcode(profile3.getBarcode());
                if (profile3.getNutInfo() != null)
                    shoppingLogModel.setCategoryId(profile3.getNutInfo().getCategoryid());
                else shoppingLogModel.setCategoryId(profile3.getCategories());
                shoppingLogModel.setNudgeFoodId(profile3.getNudgeID());
                shoppingLogModel.setProductName(profile3.getProductName());
                shoppingLogModel.setRecommend(productScore.getOverallIndividualScore() == 1 ? 1 : 0);
                shoppingLogModel.setBuyType(1);

                ArrayList<ShoppingLogUser> users = new ArrayList<>();
                users.add(ShoppingLogUser.createFromUser(CognitoAuthHelper.getOwnerUser(),productScore));

                if (shoppingLogs != null && position < shoppingLogs.size()) {
                    shoppingLogModel.setUserIds(shoppingLogs.get(position).getUserIds());
                }
                shoppingLogModel.setUsers(users);


                if (loadingDialog != null)
                    loadingDialog.dismiss();


                if (listener != null) {
                    listener.onShoppingLogReady(shoppingLogModel);
                }

            }
        });

    }

    public void setModels(List<LifeStyleBaseModel> models) {
        this.models = models;
    }

    public void setShoppingLogs(List<ShoppingLog> shoppingLogs) {
        this.shoppingLogs = shoppingLogs;
    }

    public interface ShoppingLogListener {
        void onShoppingLogReady(ShoppingLog model);
    }

    class NudgeGroupClickListener implements View.OnClickListener {

        DNAGroupedList groupItem;

        public NudgeGroupClickListener(DNAGroupedList item) {
            this.groupItem = item;
        }

        @Override
        public void onClick(View v) {
            if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
                return;
            }
            lastClickTime = SystemClock.elapsedRealtime();

            if (!DNAServerManager.isDatabaseReady()) {
                loadingDialog = LoadingDialog.showWithCancel(context, "Loading...");
            }
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        try {
                            Thread.sleep(250);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (DNAServerManager.isDatabaseReady())
                            break;
                    }

                    ProductProfile profile = DNAServerManager.scanWithResult(groupItem.getImage());

                    ShoppingLog shoppingLogModel = new ShoppingLog();
                    shoppingLogModel.setBarcode(profile.getBarcode());
                    if (profile.getNutInfo() != null)
                        shoppingLogModel.setCategoryId(profile.getNutInfo().getCategoryid());
                    else shoppingLogModel.setCategoryId(profile.getCategories());
                    shoppingLogModel.setNudgeFoodId(profile.getNudgeID());
                    shoppingLogModel.setProductName(profile.getProductName());
                    shoppingLogModel.setBuyType(groupItem.getBuy());
                    shoppingLogModel.setRecommend(groupItem.getRecommended());

                    ArrayList<ShoppingLogUser> users = new ArrayList<>();

                    User user = CognitoAuthHelper.getOwnerUser();
                    ProductScore productScore = DNAServerManager.getProductScoreIfReady(groupItem.getImage(), user.getSampleId());
                    if (productScore != null) {
                        ShoppingLogUser user2 = ShoppingLogUser.createFromUser(user, productScore);
                        user2.setSelected(true);
                        user2.setOwner(true);
                        users.add(user2);
                    }

                    shoppingLogModel.setUsers(users);

                    if (loadingDialog != null)
                        loadingDialog.dismiss();

                    ProductDetailActivity.launchWithAmber(context, shoppingLogModel,true);

                }
            });
        }
    }


    public static class SwapViewHolder extends RecyclerView.ViewHolder {
        TextView scannedName;
        TextView chooseName;
        TextView contains;
        TextView chooseContent;
        TextView timeStamp;
        LinearLayout redDot;
        ImageView share1;
        ImageView share2;

        public SwapViewHolder(View itemView) {
            super(itemView);
            scannedName = itemView.findViewById(R.id.scannedName);
            chooseName = itemView.findViewById(R.id.chooseName);
            contains = itemView.findViewById(R.id.contains);
            timeStamp = itemView.findViewById(R.id.message1TimeStamp);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);
            share1 = itemView.findViewById(R.id.share1);
            share2 = itemView.findViewById(R.id.share11);
            scannedName = itemView.findViewById(R.id.scannedName);
            chooseName = itemView.findViewById(R.id.chooseName);
            contains = itemView.findViewById(R.id.contains);
            chooseContent = itemView.findViewById(R.id.chooseContent);
        }
    }

    public static class NudgeBarViewHolder extends RecyclerView.ViewHolder {
        TextView timeStamp;

        RelativeLayout imageContainer1;
        RelativeLayout imageContainer2;
        RelativeLayout imageContainer3;
        RelativeLayout imageContainer4;

        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;

        TextView seeAllProducts;
        View redDot;

        public NudgeBarViewHolder(View itemView) {
            super(itemView);
            timeStamp = itemView.findViewById(R.id.messageNudgeBarTimeStamp);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);

            imageContainer1 = (RelativeLayout) itemView.findViewById(R.id.flNudgeBarImage1);
            imageContainer2 = (RelativeLayout) itemView.findViewById(R.id.flNudgeBarImage2);
            imageContainer3 = (RelativeLayout) itemView.findViewById(R.id.flNudgeBarImage3);
            imageContainer4 = (RelativeLayout) itemView.findViewById(R.id.flNudgeBarImage4);

            image1 = itemView.findViewById(R.id.nudgeBarImage1);
            image2 = itemView.findViewById(R.id.nudgeBarImage2);
            image3 = itemView.findViewById(R.id.nudgeBarImage3);
            image4 = itemView.findViewById(R.id.nudgeBarImage4);

            seeAllProducts = itemView.findViewById(R.id.nudgeBarSeeAllProducts);
        }
    }

    public static class LastWeekBoughtViewHolder extends RecyclerView.ViewHolder {
        ImageView mostFrequentImage;
        TextView timeStamp;
        TextView productNameQuantity;
        TextView productName;
        ImageView likeIcon;
        View redDot;

        public LastWeekBoughtViewHolder(View itemView) {
            super(itemView);
            timeStamp = itemView.findViewById(R.id.message4TimeStamp);
            mostFrequentImage = itemView.findViewById(R.id.mostfrequentProductLastMonthMessage4);
            productNameQuantity = itemView.findViewById(R.id.message4ProductNameQuantity);
            productName = itemView.findViewById(R.id.message4ProductName);
            likeIcon = itemView.findViewById(R.id.like);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);
        }
    }

    public static class NudgeSitViewHolder extends RecyclerView.ViewHolder {
        TextView timeStamp;
        ImageView image;
        TextView subtitle;
        View redDot;

        public NudgeSitViewHolder(View itemView) {
            super(itemView);
            timeStamp = itemView.findViewById(R.id.messageNudgeSitTimeStamp);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);
            image = itemView.findViewById(R.id.nudgeSitImage);
            subtitle = itemView.findViewById(R.id.nudgesit_subtitle);
        }
    }

    public static class BandHistoryViewHolder extends RecyclerView.ViewHolder {

        private final TextView titleBelowSeeAll;
        TextView newScanContent;
        TextView timeStamp;
        LinearLayout redDot;
        private final RecyclerView recyclerView;

        public BandHistoryViewHolder(View itemView) {
            super(itemView);
            recyclerView = itemView.findViewById(R.id.recycler_view2);
            titleBelowSeeAll = itemView.findViewById(R.id.title_below_see_all);
            timeStamp = itemView.findViewById(R.id.timestamp);
            newScanContent = itemView.findViewById(R.id.newScanContent);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);
        }
    }

    public static class BandMatchingViewHolder extends RecyclerView.ViewHolder {
        private BandMatchingPagerAdapter adapter = null;

        WrapContentViewPager viewPager;
        TextView timeStamp;
        LinearLayout redDot;

        public BandMatchingViewHolder(Context context, View itemView) {
            super(itemView);
            adapter = new BandMatchingPagerAdapter(context, itemView);

            viewPager = (WrapContentViewPager) itemView.findViewById(R.id.viewpager);

            viewPager.setAdapter(adapter);
            viewPager.setOffscreenPageLimit(30);

            timeStamp = itemView.findViewById(R.id.timestamp);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);
        }

        public void bind(LifeStyleBandMatchingHistoryModel model) {
            adapter.setHistoryModel(model);

        }
    }

    public static class MostFreqProductViewHolder extends RecyclerView.ViewHolder {
        TextView timeStamp;
        TextView titleBelowSeeAll;
        RecyclerView recyclerView;
        LinearLayout redDot;

        public MostFreqProductViewHolder(View itemView) {
            super(itemView);
            timeStamp = itemView.findViewById(R.id.message3TimeStamp);
            titleBelowSeeAll = itemView.findViewById(R.id.title_below_see_all_message3);
            recyclerView = itemView.findViewById(R.id.recycler_viewMessage3);
            timeStamp = itemView.findViewById(R.id.message3TimeStamp);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);
        }
    }

    public static class NudgeShareViewHolder extends RecyclerView.ViewHolder {
        TextView initials;
        TextView screenName;
        TextView timeStamp;
        LinearLayout redDot;

        CircleImageView profileImage;

        public NudgeShareViewHolder(View itemView) {

            super(itemView);

            initials = itemView.findViewById(R.id.initials_tv);
            screenName = itemView.findViewById(R.id.screen_name_tv);
            timeStamp = itemView.findViewById(R.id.messageNudgeShareTimeStamp);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);
            profileImage = itemView.findViewById(R.id.profile_img);
        }
    }

    public static class BulkMessageViewHolder extends RecyclerView.ViewHolder {
        TextView timeStamp;
        View redDot;
        TextView title;
        TextView message;
        ImageView icon;
        View topPadding;
        View bottomPadding;

        public BulkMessageViewHolder(View itemView) {
            super(itemView);

            timeStamp = itemView.findViewById(R.id.message1TimeStamp);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);

            topPadding = itemView.findViewById(R.id.padding0);
            bottomPadding = itemView.findViewById(R.id.padding1);

            title = itemView.findViewById(R.id.bulk_message_title);
            message = itemView.findViewById(R.id.bulk_message);
            icon = itemView.findViewById(R.id.bulk_message_icon);
        }
    }

    public static class MostFreqCategoryViewHolder extends RecyclerView.ViewHolder {
        TextView timeStamp;
        LinearLayout redDot;
        TextView itemBoughtText;
        TextView dateText;
        TextView seeAllTitle;
        TextView categoryName;
        LinearLayout categoryLayout1;
        LinearLayout categoryLayout2;
        RecyclerView recyclerView;
        private CategoryProductAdapter adapter;


        public MostFreqCategoryViewHolder(View itemView) {
            super(itemView);
            timeStamp = itemView.findViewById(R.id.message5TimeStamp);
            itemBoughtText = itemView.findViewById(R.id.textViewItemBought);
            dateText = itemView.findViewById(R.id.textviewdatefornocallspage1);
            seeAllTitle = itemView.findViewById(R.id.title_below_see_all_message5);
            categoryName = itemView.findViewById(R.id.title_category_name_message5);
            categoryLayout1 = itemView.findViewById(R.id.message5CategoryLastWeek);
            categoryLayout2 = itemView.findViewById(R.id.message5CategoryLastWeek);
            recyclerView = itemView.findViewById(R.id.recycler_viewMessage5);
            redDot = itemView.findViewById(R.id.lifestyle_red_dot);
        }
    }
}
