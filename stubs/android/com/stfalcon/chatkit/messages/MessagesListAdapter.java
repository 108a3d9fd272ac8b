// Stand-in for chatkit's MessagesListAdapter (com.github.stfalcon:chatkit), which no package
// registry reachable here serves. Written from this app's calls only. Position 0 is the newest
// message; rows are built in code: a bubble with the text, or a picture loaded through the
// ImageLoader, and the time, on the right for the sender's own messages and on the left otherwise.
// When the oldest message comes into view (by scrolling, or because all of them fit), onLoadMore
// asks for older ones, once per growth of the list.
package com.stfalcon.chatkit.messages;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<MessagesListAdapter.Holder> {

    public interface OnLoadMoreListener {
        void onLoadMore(int page, int totalItemsCount);
    }

    private final String senderId;
    private final ImageLoader imageLoader;
    /**
     * Only messages are kept here: positions count messages alone, unlike chatkit, which also
     * inserts a day header row between messages of different dates.
     */
    private final List<MESSAGE> items = new ArrayList<>();
    private OnLoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    private int page;
    private boolean loading;
    private int countAtLoad;

    /** Messages whose user id equals senderId are the sender's own. */
    public MessagesListAdapter(String senderId, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.imageLoader = imageLoader;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Adds a newer message; scroll brings the list to it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && recyclerView != null) {
            recyclerView.scrollToPosition(0);
        }
    }

    /** Adds older messages, given newest first (or oldest first when reverse is true). */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> older = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(older);
        }
        int start = items.size();
        items.addAll(older);
        notifyItemRangeInserted(start, older.size());
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                checkLoadMore(view);
            }
        });
    }

    private void checkLoadMore(RecyclerView view) {
        int total = items.size();
        if (loading && total > countAtLoad) {
            loading = false;
        }
        if (!loading && total > 0 && loadMoreListener != null
                && ((LinearLayoutManager) view.getLayoutManager()).findLastVisibleItemPosition() >= total - 1) {
            loading = true;
            countAtLoad = total;
            page++;
            loadMoreListener.onLoadMore(page, total);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        MESSAGE message = items.get(position);
        // Rows here show no avatar, whereas chatkit passes each incoming message's user avatar to
        // the ImageLoader as well.
        boolean own = message.getUser().getId().equals(senderId);
        String imageUrl = message instanceof MessageContentType.Image
                ? ((MessageContentType.Image) message).getImageUrl() : null;
        ((LinearLayout) holder.itemView).setGravity(own ? Gravity.END : Gravity.START);
        ((GradientDrawable) holder.bubble.getBackground()).setColor(own ? 0xFFD7E8FA : 0xFFFFFFFF);
        holder.text.setVisibility(imageUrl == null ? View.VISIBLE : View.GONE);
        holder.image.setVisibility(imageUrl == null ? View.GONE : View.VISIBLE);
        if (imageUrl == null) {
            holder.text.setText(message.getText());
        } else {
            imageLoader.loadImage(holder.image, imageUrl);
        }
        // The time follows the device's 12- or 24-hour setting, unlike chatkit, which formats it
        // with a fixed HH:mm pattern.
        holder.time.setText(DateFormat.getTimeFormat(holder.itemView.getContext()).format(message.getCreatedAt()));
    }

    static class Holder extends RecyclerView.ViewHolder {

        final LinearLayout bubble;
        final TextView text;
        final ImageView image;
        final TextView time;

        Holder(ViewGroup parent) {
            super(new LinearLayout(parent.getContext()));
            float dp = parent.getResources().getDisplayMetrics().density;
            LinearLayout row = (LinearLayout) itemView;
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            row.setPadding((int) (8 * dp), (int) (4 * dp), (int) (8 * dp), (int) (4 * dp));

            bubble = new LinearLayout(parent.getContext());
            bubble.setOrientation(LinearLayout.VERTICAL);
            bubble.setPadding((int) (10 * dp), (int) (6 * dp), (int) (10 * dp), (int) (6 * dp));
            GradientDrawable background = new GradientDrawable();
            background.setCornerRadius(12 * dp);
            bubble.setBackground(background);
            row.addView(bubble, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            text = new TextView(parent.getContext());
            text.setTextSize(16);
            text.setTextColor(0xFF263238);
            text.setMaxWidth((int) (260 * dp));
            bubble.addView(text);

            image = new ImageView(parent.getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            bubble.addView(image, new LinearLayout.LayoutParams((int) (200 * dp), (int) (200 * dp)));

            time = new TextView(parent.getContext());
            time.setTextSize(11);
            time.setTextColor(0xFF78909C);
            time.setGravity(Gravity.END);
            bubble.addView(time, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }
}
