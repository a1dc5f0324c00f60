/*
 * Backs a sticky-header chat list. Each message becomes a row inflated from one of two layouts,
 * and getHeaderId groups rows by UTC day so that getHeaderView draws one date label per day. Rows
 * are split by comparing sender_cognito_id with currentUserId and selfId, and the avatar in the
 * friend layout is loaded from DNAServerManager for friendId. Image messages are either decoded
 * inline from base64 or loaded by reference through SocialDatabaseHelper, with a blank placeholder
 * sized from the message's width and height shown first. The shared messages list is kept oldest
 * first and is replaced by prependMessages and setMessages, neither of which refreshes the list,
 * so the caller does that.
 */
package com.obdalix.android.features.social;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amazonaws.amplify.generated.graphql.GetMessagesQuery;
import com.amazonaws.amplify.generated.graphql.type.MessageContentType;
import com.obdalix.android.R;
import com.obdalix.android.shared.utils.CloudApiClient;
import com.obdalix.android.shared.utils.AppUtils;
import com.obdalix.android.shared.utils.DNAServerManager;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

/**
 * Chat message adapter
 * Older messages can be prepended in batches
 */


public class ChatMessageAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    /**
     * Bound to the main looper; any Message sent to it only calls notifyDataSetChanged, so other
     * threads can ask for a redraw through it.
     */
    private final Handler handler;
    private final Context context;
    private final LayoutInflater inflater;
    private final String currentUserId;
    private final String friendId;
    private final String selfId;
    /**
     * Oldest message at index 0 and newest at size()-1; showNotDelivered and the status check in
     * getView rely on the last index being the newest.
     */
    private List<GetMessagesQuery.Message> messages;

    public boolean visible = true;
    /**
     * 0 hides the status on the last own message, any positive value shows it, and only 2 also
     * sets the red not-delivered text.
     */
    private int deliveryStatus = 0;

    public ChatMessageAdapter(Context c, String currentUserId, String friendId, String selfId, List<GetMessagesQuery.Message> m) {
        this.context = c;
        this.messages = m;
        this.currentUserId = currentUserId;
        this.friendId = friendId;
        this.selfId = selfId;

        this.inflater = LayoutInflater.from(c);

        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                notifyDataSetChanged();
            }
        };
    }

    private void openImage(GetMessagesQuery.Message message, View v) {
        if (context != null) {
            Intent i = new Intent(context, ChatImageViewActivity.class);
            i.putExtra("messageContent", message.content());
            context.startActivity(i);
        }
    }

    /**
     * Acts only on the last row: for any other position, or when deliveryStatus is 0 or below, the
     * status view is hidden. With status 1 the view becomes visible but keeps whatever text and
     * color the layout gave it.
     */
    private void showNotDelivered(int position, TextView status) {
        Resources res = context.getResources();

        if (position == messages.size() - 1 && getDeliveryStatus() > 0) {
            status.setVisibility(View.VISIBLE);

            if (deliveryStatus == 2) {
                status.setTextColor(res.getColor(R.color.brand_dark_red));
                status.setText(res.getString(R.string.not_delivered));
            }
        } else {
            status.setVisibility(View.GONE);
        }
    }

    /**
     * Prepend new batch of messages, update adapter references and reverse elements so they appear chronologically in the list.
     */
    public int prependMessages(List<GetMessagesQuery.Message> nextBatch) {
        // nextBatch arrives newest first and is mutated in place, then becomes the backing list
        // itself. Example: with 3 current messages and a batch of 4 whose first item has the same
        // content as messages[0], that item is dropped, the other 3 are reversed to oldest first,
        // the current 3 are appended to give 6, and 3 is returned.
        int prevSize = messages.size();

        // If first message in batch is same as current oldest message, remove so we dont show as a duplicate in list
        if (prevSize > 0 && nextBatch.size() > 0) {
            // The match is by content only, comparing the batch's newest item with the current
            // oldest message, so any two messages with equal content count as the same.
            if (nextBatch.get(0).content().equals(messages.get(0).content())) {
                nextBatch.remove(0);
            }
        }

        // Reversing before addAll places the batch, oldest first, ahead of the existing messages,
        // which keeps the whole list chronological.
        Collections.reverse(nextBatch);
        nextBatch.addAll(messages);

        // Update adapter references
        messages = nextBatch;

        // Return number of items added to current batch
        return nextBatch.size() - prevSize;
    }

    public int getDeliveryStatus() {
        return deliveryStatus;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Reuses convertView when one is given, reading its holder from the tag; the label is the
        // formatted createdAt of the message at this position.
        HeaderViewHolder holder;

        // Recycle logic
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.social_friend_msg_header_layout, parent, false);
            holder.headerText = convertView.findViewById(R.id.header_content);
            convertView.setTag(holder);

        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        // Display date as UTC
        TimeZone currentTimeZone = TimeZone.getDefault();
        // The JVM default time zone is switched only for the formatDateLabel call and restored
        // right after, so the label is computed in UTC and agrees with the UTC day buckets from
        // getHeaderId.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        String delta = AppUtils.formatDateLabel(messages.get(position).createdAt());
        TimeZone.setDefault(currentTimeZone);

        holder.headerText.setText(delta);

        return convertView;
    }

    public List<GetMessagesQuery.Message> getMessages() {
        return messages;
    }

    @Override
    public long getHeaderId(int position) {
        // Returns whole days since the epoch, createdAt millis divided by 86400000, so rows from
        // the same UTC day share an id and sit under one header. If parsing throws, the calendar
        // keeps the current time and the row is grouped under today's id.
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTimeInMillis(AppUtils.parseDateToMillis(messages.get(position).createdAt()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return (calendar.getTimeInMillis() / 86400000L);
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Object getItem(int position) {
        return messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every existing row's id shifts when prependMessages inserts older
        // messages.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored and a fresh row is inflated on every call, so each row gets its
        // own holder; the asynchronous callbacks below write into that holder's views.
        final GetMessagesQuery.Message message = messages.get(position);
        MessageViewHolder holder = new MessageViewHolder();
        boolean isFriendMessage = false;

        // A sender equal to currentUserId or selfId selects the friend layout with avatar and
        // initials views; every other sender gets the self layout with the delivery status views.
        // isFriendMessage records this choice for the link color and status steps below.
        if (message.sender_cognito_id().equals(currentUserId) || message.sender_cognito_id().equals(selfId)) { //message is from friend
            convertView = inflater.inflate(R.layout.social_friend_msg_layout, parent, false);
            holder.profileImage = convertView.findViewById(R.id.profileImg);
            holder.initials = convertView.findViewById(R.id.initials);
            // The photo is requested for friendId rather than for the sender. On success it
            // replaces the initials, on failure the initials stay, and both callbacks move to the
            // main thread before touching views.
            DNAServerManager.loadUserPhoto(context, friendId, new DNAServerManager.UserPhotoCallback() {
                @Override
                public void onPhotoReady(Bitmap bitmap, String photoId) {
                    CloudApiClient.runOnMainThread(() -> {
                        holder.profileImage.setImageBitmap(bitmap);
                        holder.profileImage.setVisibility(View.VISIBLE);
                        holder.initials.setVisibility(View.GONE);
                    });
                }

                @Override
                public void onPhotoFailed() {
                    CloudApiClient.runOnMainThread(() -> {
                        holder.profileImage.setVisibility(View.GONE);
                        holder.initials.setVisibility(View.VISIBLE);
                    });
                }
            });


            isFriendMessage = true;

        } else { //message is from this user
            convertView = inflater.inflate(R.layout.social_friend_self_msg_layout, parent, false);

            holder.statusText = convertView.findViewById(R.id.message_status_text);
            holder.statusImage = convertView.findViewById(R.id.message_status_image);

            // Status views are hidden on every row but the last; showNotDelivered then decides the
            // last row's status.
            if (position != messages.size() - 1) {
                holder.statusText.setVisibility(View.GONE);
                holder.statusImage.setVisibility(View.GONE);
            }
        }

        // Create holder object and set into convertView
        // ----------------------------------------------------------------------

        holder.messageView = (LinearLayout) convertView.findViewById(R.id.message_view);

        holder.contentText = (TextView) convertView.findViewById(R.id.message_content);
        holder.timestamp = (TextView) convertView.findViewById(R.id.timestamp);

        holder.imageTimestamp = (TextView) convertView.findViewById(R.id.image_timestamp);
        holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.image_view);
        holder.imageView = (ImageView) convertView.findViewById(R.id.image_content);

        convertView.setTag(holder);
        // ----------------------------------------------------------------------

        // Format content based on content type
        if (message.contentType().equals(MessageContentType.Image)) {
            // Image rows hide the text bubble and show the image container; for own messages the
            // delivery status goes into statusImage instead of statusText.
            holder.contentText.setVisibility(View.GONE);
            holder.messageView.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.VISIBLE);

            if (!isFriendMessage) {
                showNotDelivered(position, holder.statusImage);
            }

            // If image is sent, message will be a base64 string, else it is loaded by reference
            if (message.content().length() > 100) {
                // Decoding runs synchronously in getView. If BitmapFactory cannot decode the bytes
                // it returns null, and the ImageView is left without a bitmap.
                byte[] decodedString = Base64.decode(message.content(), Base64.DEFAULT);

                Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0,
                        decodedString.length);

                // Display image from base64
                holder.imageView.setImageBitmap(decodedByte);
            } else {
                //Set image with blank dimensions based on message width and height
                if (message.height() != null && message.width() != null && message.height().length() > 0 && message.width().length() > 0) {
                    // The blank bitmap gives the row the image's scaled size before the real
                    // bitmap arrives; a null result leaves the ImageView as inflated.
                    Bitmap inputBitmap = createPlaceholderBitmap(message.width(), message.height());
                    if (inputBitmap != null) {
                        holder.imageView.setImageBitmap(inputBitmap);
                    }
                }

                // On a failed load only the ImageView is hidden; the container and its timestamp
                // stay visible.
                SocialDatabaseHelper.getInstance(context).loadBitmap(context, message.content(), new DNAServerManager.UserPhotoCallback() {
                    @Override
                    public void onPhotoReady(Bitmap bitmap, String photoId) {
                        CloudApiClient.runOnMainThread(() -> {
                            holder.imageView.setImageBitmap(bitmap);
                            holder.imageView.setVisibility(View.VISIBLE);
                        });
                    }

                    @Override
                    public void onPhotoFailed() {
                        CloudApiClient.runOnMainThread(() -> holder.imageView.setVisibility(View.GONE));
                    }
                });

            }

            // A tap passes the raw content, base64 or reference, to ChatImageViewActivity as the
            // messageContent extra.
            holder.imageView.setOnClickListener(v -> openImage(message, v));

        } else if (message.contentType().equals(MessageContentType.Video)) {
            // Video rows show the image container, but this method sets no bitmap or click
            // listener on it.
            holder.contentText.setVisibility(View.GONE);
            holder.messageView.setVisibility(View.GONE);
            holder.imageContainer.setVisibility(View.VISIBLE);
        } else {

            holder.messageView.setVisibility(View.VISIBLE);
            holder.contentText.setVisibility(View.VISIBLE);
            holder.imageContainer.setVisibility(View.GONE);
            // Content passes through f.a.a.a.a.a before display. Linkify then turns web URLs and
            // phone numbers into clickable spans, with the link color chosen by isFriendMessage
            // below.
            holder.contentText.setText(f.a.a.a.a.a(message.content()));
            holder.contentText.setLinksClickable(true);
            holder.contentText.setSelectAllOnFocus(true);
            holder.contentText.setTextIsSelectable(true);
            Linkify.addLinks(holder.contentText, Linkify.WEB_URLS | Linkify.PHONE_NUMBERS);

            if (isFriendMessage) {
                // Format hyperlinks color based on user type
                holder.contentText.setLinkTextColor(context.getResources().getColor(R.color.brand_medium_gray_for_text));
            } else {
                // Format hyperlinks color based on user type
                holder.contentText.setLinkTextColor(context.getResources().getColor(R.color.white));
                showNotDelivered(position, holder.statusText); // Show delivery status
            }

        }

        // Both timestamp views are filled on every row; which one the user sees depends on whether
        // the branch above showed messageView or imageContainer.
        holder.timestamp.setText(AppUtils.formatTimeOfDay(message.createdAt()));
        holder.imageTimestamp.setText(AppUtils.formatTimeOfDay(message.createdAt()));

        return convertView;
    }

    public void setDeliveryStatus(int deliveryStatus) {
        this.deliveryStatus = deliveryStatus;
    }

    /**
     * Creates a blank bitmap with the given dimensions, scaled down to fit the display.
     * Returns null if the dimensions are not usable.
     */
    private Bitmap createPlaceholderBitmap(String widthValue, String heightValue) {
        // Unparsable, NaN, infinite or sub-1 sizes return null; otherwise the size is only ever
        // scaled down, to fit within the display's larger side. Example: a 1080x2340 display gives
        // maxSide 2340, so 4000x3000 gets scale min(1, 0.585, 0.78) = 0.585 and a 2340x1755
        // bitmap, while 200x100 stays 200x100.
        Float width;
        Float height;
        try {
            width = Float.parseFloat(widthValue);
            height = Float.parseFloat(heightValue);
        } catch (NumberFormatException e) {
            return null;
        }

        if (width.isNaN() || height.isNaN() || width.isInfinite() || height.isInfinite()
                || width < 1f || height < 1f) {
            return null;
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float maxSide = Math.max(1, Math.max(metrics.widthPixels, metrics.heightPixels));
        float scale = Math.min(1f, Math.min(maxSide / width, maxSide / height));

        int w = Math.max(1, (int) (width * scale));
        int h = Math.max(1, (int) (height * scale));
        // ALPHA_8 stores one byte per pixel, which keeps the blank placeholder small.
        return Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8);
    }

    public void setMessages(List<GetMessagesQuery.Message> messages) {
        this.messages = messages;
    }

    /**
     * Holder for message time labels component
     */
    static class HeaderViewHolder {
        TextView headerText;
    }

    /**
     * statusText and statusImage exist only in the self layout, and profileImage and initials only
     * in the friend layout; the other views are looked up in both layouts.
     */
    static class MessageViewHolder {
        LinearLayout messageView;
        RelativeLayout imageContainer;
        TextView contentText;
        ImageView imageView;

        TextView statusText;
        TextView statusImage;

        TextView timestamp;
        TextView imageTimestamp;
        ImageView profileImage;
        TextView initials;
    }
}
