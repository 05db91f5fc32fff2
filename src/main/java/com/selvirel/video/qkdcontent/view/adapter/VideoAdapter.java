package com.selvirel.video.qkdcontent.view.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.VideoModel;
import com.selvirel.video.qkdbase.ad.cpc.CpcVideoAdManager;
import com.selvirel.video.qkdbase.util.AdBaseViewHolder;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.common.VideoUtil;

import java.util.List;

/**
 * The cards of a video list: the feed's wide cards, or the small videos' tall ones. Every row is a
 * VideoViewHolder, ad rows (item type 4) too, since the auto-play helper casts each child; an ad
 * row's card is an AdBaseViewHolder that the CPC ad manager fills.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    public static final int TYPE_VIDEO = 0;
    /**
     * An ad slot (VideoItemModel item type 4); a slot that gets no ad leaves the list.
     */
    public static final int TYPE_AD = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final List<VideoItemModel> data;
    private final boolean small;
    private OnItemClickListener listener;

    public VideoAdapter(Context context, List<VideoItemModel> data, boolean small) {
        this.context = context;
        this.data = data;
        this.small = small;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public List<VideoItemModel> getData() {
        return data;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).getItemType() == TYPE_AD ? TYPE_AD : TYPE_VIDEO;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            VideoViewHolder holder = new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.ads_item_feed, parent, false));
            holder.adHolder = new AdBaseViewHolder(holder.itemView);
            return holder;
        }
        return new VideoViewHolder(LayoutInflater.from(context)
                .inflate(small ? R.layout.item_small_video : R.layout.item_video_feed, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_AD) {
            holder.itemView.setVisibility(View.VISIBLE);
            CpcVideoAdManager.getInstance().bindFeedAd(data.get(position), holder.adHolder, this::removeAd, "0", null);
            return;
        }
        VideoItemModel item = data.get(position);
        holder.item = item;
        holder.videoRes = VideoUtil.getUsableVideoRes(item.getVideoInfo());
        VideoUtil.bindVideoItem(context, holder, item, holder.isPlaying());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null && holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                listener.onItemClick(holder.getAdapterPosition(), item, holder);
            }
        });
    }

    /**
     * Drops an ad slot that got no ad, after the layout pass that may be binding it.
     */
    private void removeAd(VideoItemModel item) {
        handler.post(() -> {
            int index = data.indexOf(item);
            if (index >= 0) {
                data.remove(index);
                notifyItemRemoved(index);
            }
        });
    }

    public interface OnItemClickListener {
        void onItemClick(int position, VideoItemModel item, VideoViewHolder holder);
    }

    /**
     * One card. A view its layout lacks stays null; VideoUtil checks the optional ones.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public View wifiPlayView;
        public TextView watchNumText;
        public SimpleDraweeView coverImage;
        public View bindHiddenView;
        public TextView titleText;
        public TextView durationText;
        public TextView commentNumText;
        public TextView commentText;
        public TextView thumbsNumText;
        public TextView thumbsLabelText;
        public View gapView;
        public View lineView;
        public View labelLayout;
        public TextView firstLabelText;
        public TextView secondLabelText;
        /**
         * Where the player is shown while the card plays.
         */
        public View playerContainer;
        /**
         * The bound video, and the resolution it plays in (null when it has none).
         */
        public VideoItemModel item;
        public VideoModel.VideoRes videoRes;
        /**
         * The ad card of an ad row.
         */
        public AdBaseViewHolder adHolder;
        private boolean playing;

        public VideoViewHolder(View itemView) {
            super(itemView);
            wifiPlayView = itemView.findViewById(R.id.tv_video_wifi_play);
            watchNumText = itemView.findViewById(R.id.tv_video_watch_num);
            coverImage = itemView.findViewById(R.id.img_video_cover);
            bindHiddenView = itemView.findViewById(R.id.v_video_hidden);
            titleText = itemView.findViewById(R.id.tv_video_title);
            durationText = itemView.findViewById(R.id.tv_video_duration);
            commentNumText = itemView.findViewById(R.id.tv_video_comment_num);
            commentText = itemView.findViewById(R.id.tv_video_comment);
            thumbsNumText = itemView.findViewById(R.id.tv_video_thumbs_num);
            thumbsLabelText = itemView.findViewById(R.id.tv_video_thumbs_label);
            gapView = itemView.findViewById(R.id.v_video_gap);
            lineView = itemView.findViewById(R.id.v_video_line);
            labelLayout = itemView.findViewById(R.id.ll_video_label);
            firstLabelText = itemView.findViewById(R.id.tv_video_label_1);
            secondLabelText = itemView.findViewById(R.id.tv_video_label_2);
            playerContainer = itemView.findViewById(R.id.fl_video_player);
        }

        public void setWatchNumVisibility(int visibility) {
            if (watchNumText != null) {
                watchNumText.setVisibility(visibility);
            }
        }

        /**
         * The "N赞" label shows the liked state of the count.
         */
        public void updateThumbsView() {
            if (thumbsLabelText != null) {
                thumbsLabelText.setSelected(thumbsNumText.isSelected());
            }
        }

        public boolean isPlaying() {
            return playing;
        }

        public void setPlaying(boolean playing) {
            this.playing = playing;
        }
    }
}
