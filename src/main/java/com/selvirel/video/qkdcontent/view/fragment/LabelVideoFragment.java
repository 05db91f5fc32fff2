/*
 * Lists one label's or one author's videos with the wide feed cards. It loads the first page when
 * its view is built and the next page when scrolling nears the end. onCreate picks the presenter
 * from the arguments. The presenter answers through showVideos or showError on the main thread.
 * showVideos appends each page to the adapter's list and stores hasMore, which gates the scroll
 * trigger. A tapped card opens its detail only inside LabelVideoListActivity.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvirel.sdk.video.PlayerRemovedEvent;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.event.AdClickEvent;
import com.selvirel.video.qkdbase.event.CollectEvent;
import com.selvirel.video.qkdbase.event.CommentAddEvent;
import com.selvirel.video.qkdbase.event.DialogShowStateEvent;
import com.selvirel.video.qkdbase.event.DislikeEvent;
import com.selvirel.video.qkdbase.event.PlayerRestEvent;
import com.selvirel.video.qkdbase.event.SmallVideoCollectEvent;
import com.selvirel.video.qkdbase.event.SmallVideoThumbsEvent;
import com.selvirel.video.qkdbase.event.ThumbsEvent;
import com.selvirel.video.qkdcontent.presenter.impl.AuthorVideoPresenter;
import com.selvirel.video.qkdcontent.presenter.impl.VideoListPresenter;
import com.selvirel.video.qkdcontent.presenter.impl.VideoPresenter;
import com.selvirel.video.qkdcontent.view.ISmallVideoView;
import com.selvirel.video.qkdcontent.view.activity.AuthorHomePageActivity;
import com.selvirel.video.qkdcontent.view.activity.LabelVideoListActivity;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * The videos of one label (given under "extra_label"), or of one author on their home page (under
 * AuthorHomePageActivity.EXTRA_AUTHOR_ID), in the feed's list and cards, more at the end; in the
 * label's list a card opens the video's detail over it. Its handlers are the ones the EventBus
 * index lists.
 */
public class LabelVideoFragment extends Fragment implements ISmallVideoView {

    private VideoAdapter adapter;
    private VideoListPresenter presenter;
    /**
     * Starts false, so the scroll listener asks for nothing until a page reports that more follow.
     */
    private boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        // Both hosts pass the intent extras as arguments, so getArguments is non-null. A missing
        // label gives null and selects the author branch.
        VideoItemModel.VideoLabel label = (VideoItemModel.VideoLabel) getArguments().getSerializable("extra_label");
        // The channel id is null here, because with a label set VideoPresenter.requestPage asks
        // for the label's list and never reads the channel.
        presenter = label != null ? new VideoPresenter(this, null, label.getName())
                : new AuthorVideoPresenter(this, getArguments().getString(AuthorHomePageActivity.EXTRA_AUTHOR_ID));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = new RecyclerView(getContext());
        // false selects the item_video_feed layout, the wide cards. A new list and adapter are
        // made each time the view is built, while the presenter and its page count live from
        // onCreate.
        adapter = new VideoAdapter(getContext(), new ArrayList<>(), false);
        adapter.setOnItemClickListener((position, item, holder) -> {
            // Only the label list host can show a detail; on the author's home page a tap does
            // nothing.
            if (getActivity() instanceof LabelVideoListActivity) {
                ((LabelVideoListActivity) getActivity()).showVideoDetail(item);
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // With 10 rows, a load is asked for once the last visible position reaches 8, and
                // only while scrolling down. Calls made while a page is still loading are ignored
                // by the presenter.
                if (hasMore && dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    presenter.loadVideos(false);
                }
            }
        });
        // Asks for page 1; if a request is still pending, the presenter ignores this.
        presenter.loadVideos(true);
        return list;
    }

    @Override
    public void showVideos(List<VideoItemModel> videos, boolean refresh, boolean hasMore) {
        // hasMore is stored even when the page has no list, so a failed page shape still stops or
        // allows further loads.
        this.hasMore = hasMore;
        if (videos != null) {
            // Each page, the first included, goes after the rows already present; the whole list
            // is then rebound.
            adapter.getData().addAll(videos);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showError(String msg) {
        // An error only shows a toast, and the rows already loaded stay.
        ToastUtil.show(msg);
    }

    @Override
    public void onDestroy() {
        // The presenter's onDestroy cancels its pending request and unregisters it, so a late
        // answer reaches neither it nor this view.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogShowStateEvent(DialogShowStateEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(CollectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThumbsEvent(ThumbsEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThumbsEvent(SmallVideoThumbsEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEvent(SmallVideoCollectEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onComentEvent(CommentAddEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDislikeEvent(DislikeEvent event) {
    }

    @Subscribe
    public void onPlayerRemovedEvent(PlayerRemovedEvent event) {
    }

    @Subscribe
    public void onAdClickEvent(AdClickEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayerRestEvent(PlayerRestEvent event) {
    }
}
