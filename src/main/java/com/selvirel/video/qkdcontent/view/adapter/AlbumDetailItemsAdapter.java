/*
 * Binds each episode to a row whose root view is its title TextView. A tap goes to the listener,
 * if one is set, together with the row's current position and the episode's album id, id and
 * title. The episode list is held by reference, so a caller's changes to it show only after the
 * adapter is notified.
 */
package com.selvirel.video.qkdcontent.view.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.video.qkdcontent.R;

import java.util.List;

/**
 * An album's episodes in a strip; a tap hands on the album, the episode and its title.
 */
public class AlbumDetailItemsAdapter extends RecyclerView.Adapter<AlbumDetailItemsAdapter.EpisodeHolder> {

    /**
     * The page the strip is shown on; it looks the same on each.
     */
    public enum From {
        DETAIL
    }

    private final List<VideoItemModel> episodes;
    private OnEpisodeClickListener listener;

    public AlbumDetailItemsAdapter(From from, List<VideoItemModel> episodes) {
        this.episodes = episodes;
    }

    public void setOnEpisodeClickListener(OnEpisodeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return episodes.size();
    }

    @Override
    public EpisodeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new EpisodeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_episode, parent, false));
    }

    @Override
    public void onBindViewHolder(EpisodeHolder holder, int position) {
        VideoItemModel episode = episodes.get(position);
        holder.titleText.setText(episode.getTitle());
        // The listener and the position are both read at tap time, so a listener set after binding
        // still gets taps, and the position reflects any moves made since the row was bound.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEpisodeClick(v, holder.getAdapterPosition(), episode.getAlbumId(), episode.getId(), episode.getTitle());
            }
        });
    }

    public interface OnEpisodeClickListener {
        void onEpisodeClick(View v, int position, String albumId, String episodeId, String episodeTitle);
    }

    static class EpisodeHolder extends RecyclerView.ViewHolder {
        TextView titleText;

        EpisodeHolder(View itemView) {
            super(itemView);
            // The whole row view is cast, so the root of item_album_episode must be a TextView, or
            // creating a holder throws ClassCastException.
            titleText = (TextView) itemView;
        }
    }
}
