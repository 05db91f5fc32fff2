/*
 * Builds the two-column small-video tab. A SmallVideoPresenter loads the pages of videos, and the
 * fragment, acting as ISmallVideoView, puts them into a VideoAdapter: the first page replaces the
 * list and later pages are added to it. Loading is started in three ways: when the view is built,
 * by pull-to-refresh, and by a repeat tap on the tab, each as a refresh. Scrolling near the end
 * asks for the next page while the last answer said more exist. A tapped item opens the detail
 * fragment over the activity's content, and MainActivity's back callback removes it. The EventBus
 * subscription lasts from onCreate to onDestroy, which is longer than the view.
 */
package com.selvirel.video.qkdcontent.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norvarel.framework.annotation.Route;
import com.norvarel.framework.router.Router;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.share.util.ToastUtil;
import com.selvirel.video.qkdbase.activity.MainActivity;
import com.selvirel.video.qkdbase.event.DislikeEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.MaskShareSuccessEvent;
import com.selvirel.video.qkdbase.event.SmallVideoThumbsEvent;
import com.selvirel.video.qkdbase.widget.bottomtab.BottomTabType;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.presenter.impl.SmallVideoPresenter;
import com.selvirel.video.qkdcontent.view.ISmallVideoView;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 小视频tab: the small videos in two columns, pull to refresh, more at the end; a tap opens the
 * small video's page over the tabs. Its handlers are the ones the EventBus index lists.
 */
@Route("qkan://app/fragment/small_video_fragment")
public class SmallVideoFragment extends Fragment implements ISmallVideoView {

    /**
     * The small video's page, given the video under VideoFragment.KEY_VIDEO.
     */
    public static final String SMALL_VIDEO_DETAIL = "qkan://app/fragment/small_video_detail_fragment";
    /**
     * Tag under which the detail fragment is added to the activity's fragment manager.
     */
    private static final String TAG_DETAIL = "fragment_small_video_detail";

    private SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private View emptyView;
    private VideoAdapter adapter;
    private SmallVideoPresenter presenter;
    /**
     * Set only by showVideos from the presenter's answer, so it is false until the first page
     * arrives and load-more stays off until then.
     */
    private boolean hasMore;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any view exists, which is why the tab-event handler checks that
        // refreshLayout is set.
        EventBus.getDefault().register(this);
        presenter = new SmallVideoPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_small_video, container, false);
        refreshLayout = view.findViewById(R.id.srl_video);
        recyclerView = view.findViewById(R.id.rv_video);
        emptyView = view.findViewById(R.id.tv_video_empty);
        adapter = new VideoAdapter(getContext(), new ArrayList<>(), true);
        adapter.setOnItemClickListener((position, item, holder) -> showDetail(item));
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The next page is requested only when scrolling down with more pages available
                // and the last visible position is within the last two items. For 20 items,
                // position 18 or 19 triggers it. The check runs on every scroll step.
                if (hasMore && dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - 2) {
                    presenter.loadVideos(false);
                }
            }
        });
        refreshLayout.setOnRefreshListener(() -> presenter.loadVideos(true));
        // The spinner is turned on by hand because setRefreshing does not call the refresh
        // listener, so loadVideos is called directly next.
        refreshLayout.setRefreshing(true);
        presenter.loadVideos(true);
        return view;
    }

    @Override
    public void showVideos(List<VideoItemModel> videos, boolean refresh, boolean hasMore) {
        this.hasMore = hasMore;
        refreshLayout.setRefreshing(false);
        List<VideoItemModel> data = adapter.getData();
        // The adapter's own list is changed in place. A refresh empties it first, and a later page
        // is added to its end.
        if (refresh) {
            data.clear();
        }
        // A null page still ends the spinner and updates hasMore and the empty view, but adds
        // nothing.
        if (videos != null) {
            data.addAll(videos);
        }
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(data.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showError(String msg) {
        refreshLayout.setRefreshing(false);
        // Items already shown are kept after an error. The empty view appears only when the list
        // has nothing in it.
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.show(msg);
        }
    }

    /**
     * The small video's page covers the tabs; back takes it away.
     */
    private void showDetail(VideoItemModel item) {
        // The detail fragment is built through the router with the tapped item. Nothing happens if
        // no fragment comes back or if the host is not MainActivity, since the back handling needs
        // that activity.
        Fragment detail = (Fragment) Router.build(SMALL_VIDEO_DETAIL).with(VideoFragment.KEY_VIDEO, item).getFragment(getContext());
        if (detail == null || !(getActivity() instanceof MainActivity)) {
            return;
        }
        MainActivity activity = (MainActivity) getActivity();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, detail, TAG_DETAIL).commitAllowingStateLoss();
        // The callback removes this detail page and clears itself, so the next back press goes to
        // the activity's usual handling. Returning true marks the press as consumed.
        activity.setBackPressedCallback(() -> {
            activity.getSupportFragmentManager().beginTransaction().remove(detail).commitAllowingStateLoss();
            activity.setBackPressedCallback(null);
            return true;
        });
    }

    @Override
    public void onDestroy() {
        // Unregistering before the presenter is destroyed means no tab event can start a load on a
        // presenter that has been torn down.
        EventBus.getDefault().unregister(this);
        presenter.onDestroy();
        super.onDestroy();
    }

    /**
     * A second tap on the small-video tab reloads the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoadTabEvent event) {
        // Only a tap on the small-video tab reloads this list, and only once the view exists. The
        // list also jumps back to the top.
        if (event.getType() == BottomTabType.SMALL_VIDEO && refreshLayout != null) {
            refreshLayout.setRefreshing(true);
            recyclerView.scrollToPosition(0);
            presenter.loadVideos(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDislikeEvent(DislikeEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onThumbsEvent(SmallVideoThumbsEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdapterDataChangeEvent(HighLightEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMaskShareSuccessEvent(MaskShareSuccessEvent event) {
    }
}
