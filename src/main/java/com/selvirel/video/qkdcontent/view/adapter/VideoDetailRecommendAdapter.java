/*
 * Shows recommended videos as rows with cover, title and an author and watch-count line, and
 * reports taps to an optional listener. It keeps its own list: setNewData copies into it, and
 * getData exposes it. When that list is empty, the adapter reports a single empty-type row if an
 * empty view was set, or no rows at all. That row reuses the one caller-owned empty View.
 */
package com.selvirel.video.qkdcontent.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.TextUtil;
import com.selvirel.video.qkdcontent.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended videos under the detail header. With no data, the empty view (when set) is its
 * one row.
 */
public class VideoDetailRecommendAdapter extends RecyclerView.Adapter<VideoDetailRecommendAdapter.RecViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_EMPTY = 1;

    private final Context context;
    private final List<VideoItemModel> data;
    private View emptyView;
    private OnRecommendClickListener listener;

    public VideoDetailRecommendAdapter(Context context, List<VideoItemModel> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnRecommendClickListener(OnRecommendClickListener listener) {
        this.listener = listener;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // The row count depends on whether an empty view exists, so it is read again; with no data
        // this takes the count from 0 to 1.
        notifyDataSetChanged();
    }

    /**
     * The adapter's own list; changes to it show after notifyDataSetChanged.
     */
    public List<VideoItemModel> getData() {
        return data;
    }

    /**
     * Replaces the rows; null clears them.
     */
    public void setNewData(List<VideoItemModel> newData) {
        // The new rows are copied in, so the caller's list is not kept, and later changes to it do
        // not reach the adapter.
        data.clear();
        if (newData != null) {
            data.addAll(newData);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, not on the position, so with data
        // every row is an item, and without data the only row, position 0, is the empty one.
        return data.isEmpty() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // For example, no videos with an empty view set gives 1 row, no videos without one gives
        // 0, and 5 videos give 5 whatever the empty view.
        return data.isEmpty() ? (emptyView != null ? 1 : 0) : data.size();
    }

    @Override
    public RecViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reached only when the list is empty and getItemCount returned 1, which requires
        // emptyView to be set.
        if (viewType == TYPE_EMPTY) {
            // A View can have only one parent, and adding one that already has a parent throws
            // IllegalStateException. The empty view is therefore detached from a previous holder's
            // parent, or from the caller's layout, before RecyclerView attaches it.
            if (emptyView.getParent() instanceof ViewGroup) {
                ((ViewGroup) emptyView.getParent()).removeView(emptyView);
            }
            return new RecViewHolder(emptyView);
        }
        return new RecViewHolder(LayoutInflater.from(context).inflate(R.layout.item_detail_recommend, parent, false));
    }

    @Override
    public void onBindViewHolder(RecViewHolder holder, int position) {
        // The empty row has nothing to bind; its holder's view fields stay null unless the empty
        // view happens to contain those ids.
        if (getItemViewType(position) == TYPE_EMPTY) {
            return;
        }
        VideoItemModel item = data.get(position);
        holder.titleText.setText(item.getTitle());
        // With no author object or no nickname, the info line is the formatted watch count alone;
        // otherwise it is the nickname, " · " and the count.
        String author = item.getAuthor() != null ? item.getAuthor().getNickname() : null;
        String watch = TextUtil.formatWatchNum(item.getWatchNum());
        holder.infoText.setText(TextUtils.isEmpty(author) ? watch : author + " · " + watch);
        // With an empty cover url, the image view is left as it was.
        if (!TextUtils.isEmpty(item.getCoverImgUrl())) {
            holder.coverImage.setImageURI(item.getCoverImgUrl());
        }
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time, and a tap on a row being removed, at NO_POSITION,
            // is dropped.
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onRecommendClick(holder.getAdapterPosition(), item);
            }
        });
    }

    public interface OnRecommendClickListener {
        void onRecommendClick(int position, VideoItemModel model);
    }

    /**
     * A row; headerView stays null, since the list has no header rows.
     */
    public static class RecViewHolder extends RecyclerView.ViewHolder {
        public View headerView;
        SimpleDraweeView coverImage;
        TextView titleText;
        TextView infoText;

        RecViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.img_recommend_cover);
            titleText = itemView.findViewById(R.id.tv_recommend_title);
            infoText = itemView.findViewById(R.id.tv_recommend_info);
        }
    }
}
