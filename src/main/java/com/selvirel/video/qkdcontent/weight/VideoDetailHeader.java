/*
 * A FrameLayout header for a video detail page that inflates one of two layouts, chosen once in
 * the constructor: a plain-video header with author, follow and share controls, or an album header
 * with cover, tags and a horizontal episode strip. bindData keeps the model and fills whichever
 * layout exists. setRecommendData filters and trims a recommendation list into a vertical
 * RecyclerView used by both layouts, and the more button later swaps in the full list. Clicks and
 * exposure reports all go out through one OnHeaderClickListener. Views that belong only to the
 * other layout stay null, so video-only and album-only paths must not be mixed.
 */
package com.selvirel.video.qkdcontent.weight;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selvirel.sdk.user.model.Author;
import com.selvirel.sdk.util.ShareEnableManager;
import com.selvirel.sdk.video.model.AlbumModel;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.util.ListUtils;
import com.selvirel.util.NumberUtil;
import com.selvirel.util.TextUtil;
import com.selvirel.util.WeakHandler;
import com.selvirel.video.qkdbase.common.utils.PortraitUtil;
import com.selvirel.video.qkdbase.widget.dialog.CrashCatchLinearManager;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.adapter.AlbumDetailItemsAdapter;
import com.selvirel.video.qkdcontent.view.adapter.VideoDetailRecommendAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VideoDetailHeader extends FrameLayout implements View.OnClickListener {

    /**
     * Number of recommendations the plain-video header shows before the more button is offered.
     */
    private static final int MAX_RECOMMEND_NORMAL = 7;

    /**
     * Number of recommendations the album header shows before the more button is offered.
     */
    private static final int MAX_RECOMMEND_ALBUM = 3;

    private RelativeLayout authorLayout;

    private LinearLayout headerLayout;

    private TextView authorView;

    private TextView uploadTimeView;

    private TextView titleView;

    private TextView attentionView;

    private RecyclerView recommendRecycler;

    private ImageView moreView;

    private SimpleDraweeView iconView;

    private LinearLayout shareLayout;

    private VideoDetailRecommendAdapter recommendAdapter;

    private List<VideoItemModel> recommendList;

    /**
     * Fixed at construction; it picks the inflated layout and so decides which view fields are
     * non-null.
     */
    boolean isAlbum;

    /**
     * Album-only views; they stay null when isAlbum is false.
     */
    private SimpleDraweeView albumCoverView;
    private TextView albumLabelView;
    private TextView albumDescView;
    private TextView albumWatchView;
    private TextView episodesView;
    private RecyclerView episodesRecycler;


    /**
     * The model last passed to bindData. markFollowed and markUnfollowed write the follow flag
     * back into it, so the follow click lambda, which reads the same object's flag at click time,
     * reports the updated state.
     */
    private VideoItemModel currentModel;

    public VideoDetailHeader(Context context, boolean isAlbum) {
        super(context);
        this.isAlbum = isAlbum;
        initView(context);
    }

    /**
     * Each branch looks up only the views its layout contains. moreView and recommendRecycler are
     * found in both branches, which is what lets the shared setup after the if/else use them
     * unconditionally.
     */
    private void initView(Context context) {
        if (!isAlbum) {
            LayoutInflater.from(context).inflate(R.layout.layout_video_detail_header, this, true);

            headerLayout = findViewById(R.id.ll_detail_header);
            authorLayout = findViewById(R.id.rl_detail_author);
            authorView = findViewById(R.id.tv_detail_author);
            uploadTimeView = findViewById(R.id.tv_detail_upload_time);
            titleView = findViewById(R.id.tv_detail_title);
            attentionView = findViewById(R.id.tv_detail_attention);
            recommendRecycler = findViewById(R.id.rc_detail_recommend);
            moreView = findViewById(R.id.img_detail_more);
            iconView = findViewById(R.id.img_detail_icon);
            shareLayout = findViewById(R.id.ll_detail_share);
            findViewById(R.id.tv_share_friend).setOnClickListener(this);
            findViewById(R.id.tv_share_wechat).setOnClickListener(this);
            findViewById(R.id.tv_share_qq).setOnClickListener(this);
        } else {
            LayoutInflater.from(context).inflate(R.layout.layout_video_detail_album_header, this, true);
            headerLayout = findViewById(R.id.ll_detail_header);
            titleView = findViewById(R.id.tv_detail_title);
            albumCoverView = findViewById(R.id.img_album_detail_cover);
            albumWatchView = findViewById(R.id.tv_detail_album_watch);
            albumLabelView = findViewById(R.id.tv_detail_album_label);
            albumDescView = findViewById(R.id.tv_detail_album_des);
            episodesView = findViewById(R.id.tv_detail_episodes);
            episodesRecycler = findViewById(R.id.rc_detail_recommend_episodes);
            recommendRecycler = findViewById(R.id.rc_detail_recommend);
            moreView = findViewById(R.id.img_detail_more);
        }
        setHeaderFocusable(true);
        moreView.setOnClickListener(this);

        // The adapter starts on a mutable empty list because showMoreRecommend later clears and
        // refills getData() in place.
        recommendAdapter = new VideoDetailRecommendAdapter(context, new ArrayList<>());
        LinearLayoutManager manager = new CrashCatchLinearManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recommendRecycler.setLayoutManager(manager);
        recommendRecycler.setAdapter(recommendAdapter);
        // Forwards recommendation clicks, checking the listener at click time, so a listener set
        // after construction still receives them.
        recommendAdapter.setOnRecommendClickListener((position, model) -> {
            if (listener != null) {
                listener.onRecommendClick(position, model);
            }
        });
        // The empty view is chosen by isAlbum, so album and plain headers show different
        // placeholders.
        updateEmptyView();
    }

    /**
     * Passing false also strips focus from the recommendation list, but passing true does not give
     * it back. Nothing happens while headerLayout is null.
     */
    public void setHeaderFocusable(boolean focusable) {
        if (headerLayout != null) {
            headerLayout.setFocusable(focusable);
            headerLayout.setFocusableInTouchMode(focusable);
            if (!focusable) {
                if (recommendRecycler != null) {
                    recommendRecycler.setFocusable(false);
                    recommendRecycler.setFocusableInTouchMode(false);
                }
            }
        }
    }

    /**
     * Removes the laid-out child views directly and leaves the adapter's data untouched.
     */
    public void clearRecommendViews() {
        if (recommendRecycler != null) {
            recommendRecycler.removeAllViews();
        }
    }

    private void updateEmptyView() {
        if (recommendAdapter != null) {
            // Inflates against the recycler's parent so layout params resolve, but with
            // attachToRoot false so the adapter owns the view.
            recommendAdapter.setEmptyView(LayoutInflater.from(getContext()).inflate(isAlbum ? R.layout.layout_recommend_album_empty : R.layout.layout_recommend_empty, (ViewGroup) recommendRecycler.getParent(), false));
        }
    }

    /**
     * A null model leaves every view as it was, yet still clears currentModel, so later
     * markFollowed/markUnfollowed calls only update the button.
     */
    public void bindData(VideoItemModel model) {
        currentModel = model;
        if (isAlbum) {
            bindAlbum(model);
        } else {
            bindVideo(model);
        }
    }

    private void bindVideo(VideoItemModel model) {
        if (model != null) {
            if (ShareEnableManager.getInstance().isShareEnable()) {
                shareLayout.setVisibility(VISIBLE);
            } else {
                shareLayout.setVisibility(GONE);
            }
            // getHasFollow must be non-null or equals throws. "0" hides the author row and any
            // other value shows it; markUnfollowed writes "2", so the row stays visible after
            // unfollowing.
            if (model.getHasFollow().equals("0")) {
                authorLayout.setVisibility(GONE);
            } else {
                authorLayout.setVisibility(VISIBLE);
            }

            attentionView.setSelected(model.getHasFollow().equals("1"));
            attentionView.setText(model.getHasFollow().equals("1") ? "已关注" : "关注");
            // The author is read when the click happens, and a null author makes the click do
            // nothing.
            authorLayout.setOnClickListener(v -> {
                if (listener != null && model.getAuthor() != null) {
                    listener.onAuthorClick(model.getAuthor().getId());
                }
            });
            attentionView.setOnClickListener(v -> {
                if (listener != null && model.getAuthor() != null) {
                    // Passes whether the author is already followed ("1"), so the receiver can
                    // tell a follow from an unfollow.
                    listener.onFollowClick(model.getAuthor().getId(), model.getHasFollow().equals("1"));
                }
            });
            titleView.setText(model.getTitle());
            Author author = model.getAuthor();
            // With a null author, the name and avatar keep whatever the views showed before. An
            // empty avatar URL falls back to the default portrait.
            if (author != null) {
                authorView.setText(author.getNickname());
                if (!TextUtils.isEmpty(author.getAvatar())) {
                    iconView.setImageURI(author.getAvatar());
                } else {
                    iconView.setImageResource(PortraitUtil.getDefaultPortrait());
                }
            }
            // Keeps only the text before the first space of the sync time; an empty value leaves
            // the prefix blank.
            String uploadTime = "";
            if (!TextUtils.isEmpty(model.getSynchronizedTime())) {
                uploadTime = model.getSynchronizedTime();
                if (uploadTime.contains(" ")) {
                    uploadTime = uploadTime.split(" ")[0];
                }
            }
            uploadTimeView.setText(String.format("%s发布 · %s", uploadTime, TextUtil.formatWatchNum(model.getWatchNum())));
        }
    }

    /**
     * Each album field is written only when non-empty, so an empty title, cover, intro or tag
     * string keeps the previous text or image.
     */
    private void bindAlbum(VideoItemModel model) {
        if (model != null) {
            AlbumModel album = model.getAlbum();
            if (album != null) {
                if (!TextUtils.isEmpty(album.getTitle())) {
                    titleView.setText(album.getTitle());
                }
                if (!TextUtils.isEmpty(album.getCoverImage())) {
                    albumCoverView.setImageURI(album.getCoverImage());
                }
                if (!TextUtils.isEmpty(album.getIntro())) {
                    albumDescView.setText(album.getIntro(), TextView.BufferType.NORMAL);
                }
                int updateEpValue = album.getUpdateEpValue();
                int totalEpValue = album.getTotalEpValue();
                // Equal counts give the "complete" label. Otherwise the header says which episode
                // it is updated to; for example, 12 of 20 shows episode 12.
                if (updateEpValue == totalEpValue) {
                    episodesView.setText(String.format("%s集全", updateEpValue));
                } else {
                    episodesView.setText(String.format("更新至第%s集", updateEpValue));
                }
                episodesView.setOnClickListener(v -> {
                    if (listener != null) {
                        listener.onEpisodesClick();
                    }
                });
                String tags = album.getTags();
                if (!TextUtils.isEmpty(tags)) {
                    // Tags are comma separated, and each comma is shown as a tab, a middle dot and
                    // a tab.
                    albumLabelView.setText(tags.replace(",", "\t·\t"));
                }
            }
            // An empty watch count is treated as "0" before it is parsed and formatted.
            String watchNum = "0";
            if (!TextUtils.isEmpty(model.getWatchNum())) {
                watchNum = model.getWatchNum();
            }
            albumWatchView.setText(String.format("%s次播放", TextUtil.formatNum(NumberUtil.parseInt(watchNum, 0))));
            List<VideoItemModel> playList = model.getPlayList();
            if (playList != null && playList.size() > 0) {
                int albumPlayingPosition = model.getAlbumPlayingPosition();
                // Each bind builds a fresh adapter and layout manager, replacing any previous
                // episode strip.
                AlbumDetailItemsAdapter adapter = new AlbumDetailItemsAdapter(AlbumDetailItemsAdapter.From.DETAIL, playList);
                LinearLayoutManager manager = new CrashCatchLinearManager(getContext());
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                episodesRecycler.setLayoutManager(manager);
                episodesRecycler.setAdapter(adapter);
                // Scrolls so the playing episode is not at the left edge. Position 5 scrolls to 3,
                // while positions 2 or lower leave the strip where it is.
                if (albumPlayingPosition - 2 > 0) {
                    episodesRecycler.scrollToPosition(albumPlayingPosition - 2);
                }
                adapter.setOnEpisodeClickListener((v, position, albumId, episodeId, episodeTitle) -> {
                    if (listener != null) {
                        listener.onEpisodeClick(albumId, episodeId, episodeTitle);
                    }
                });
            }
        }
    }

    /**
     * Maps each share button id to the type passed to onShare: 2 for the friend id, 1 for wechat
     * and 3 for qq. The more button reveals the full recommendation list.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_share_friend) {
            if (listener != null) {
                listener.onShare(2);
            }
        } else if (id == R.id.tv_share_wechat) {
            if (listener != null) {
                listener.onShare(1);
            }
        } else if (id == R.id.tv_share_qq) {
            if (listener != null) {
                listener.onShare(3);
            }
        } else if (id == R.id.img_detail_more) {
            showMoreRecommend();
        }
    }

    /**
     * Swaps the trimmed adapter list for the whole filtered list and reports exposure only for
     * rows beyond those already shown. For example, with 7 shown and 10 stored, indices 7, 8 and 9
     * are reported. When nothing was shown yet, nothing is reported.
     */
    private void showMoreRecommend() {
        if (recommendList == null) {
            moreView.setVisibility(GONE);
        } else {
            List<VideoItemModel> data = recommendAdapter.getData();
            int oldSize = data.size();
            int newSize = recommendList.size();
            // 只曝光新增数据
            if (oldSize > 0) {
                if (newSize - oldSize > 0) {
                    for (int i = 0; i < newSize - oldSize; i++) {
                        int index = oldSize + i;
                        if (listener != null && ListUtils.isValidPosition(index, recommendList)) {
                            listener.onRecommendExposure(false, recommendList.get(index));
                        }
                    }
                }
            }
            // The adapter's own list is refilled in place and then notified, so no new list is
            // handed to it.
            data.clear();
            data.addAll(recommendList);
            recommendAdapter.notifyDataSetChanged();
            moreView.setVisibility(GONE);
        }
    }

    /**
     * Removes unusable ads from the caller's list itself and keeps a reference to that list for
     * showMoreRecommend. A null or empty list hides the recycler and more button, leaving
     * recommendList and the adapter's contents unchanged.
     */
    public void setRecommendData(List<VideoItemModel> data) {
        if (data == null || data.size() == 0) {
            recommendRecycler.setVisibility(GONE);
            moreView.setVisibility(GONE);
            return;
        }
        recommendRecycler.setVisibility(VISIBLE);
        // 过滤无效广告
        Iterator<VideoItemModel> iterator = data.iterator();
        while (iterator.hasNext()) {
            VideoItemModel next = iterator.next();
            // Items of type 4 are dropped when their adFrom is -99 or they carry no ad data.
            if (next.getItemType() == 4 && (next.getAdFrom() == -99 || next.getAdData() == null)) {
                iterator.remove();
            }
        }

        recommendList = data;
        // With 10 items left in a plain header, the first 7 are shown and the more button appears;
        // with 5 items, all are shown and it is hidden. If filtering empties the list, the
        // recycler stays visible with no rows.
        int max = isAlbum ? MAX_RECOMMEND_ALBUM : MAX_RECOMMEND_NORMAL;
        List<VideoItemModel> recommend = new ArrayList<>();
        if (data.size() > max) {
            moreView.setVisibility(VISIBLE);
            for (int i = 0; i < max; i++) {
                recommend.add(data.get(i));
            }
        } else {
            moreView.setVisibility(GONE);
            recommend.addAll(data);
        }
        recommendAdapter.setNewData(recommend);
        // Each row placed in the adapter is reported at once with visible set to false.
        if (recommend.size() > 0) {
            for (VideoItemModel item : recommend) {
                if (listener != null) {
                    listener.onRecommendExposure(false, item);
                }
            }
        }

        setHeaderFocusable(false);
        // After 300 ms the laid-out children are checked and each one actually on screen is
        // reported with visible true. Once a child whose holder has a headerView is met, that
        // child and every later child map to data index i - 1. Lookups use the full filtered list,
        // and the log prints the child index.
        new WeakHandler().postDelayed(() -> {
            if (recommendRecycler != null && data != null) {
                int childCount = recommendRecycler.getChildCount();
                if (childCount > 0) {
                    boolean hasHeader = false;
                    for (int i = 0; i < childCount; i++) {
                        View childAt = recommendRecycler.getChildAt(i);
                        RecyclerView.ViewHolder holder = recommendRecycler.getChildViewHolder(childAt);
                        // Casts every child holder to RecViewHolder, so the adapter must only
                        // produce that holder type.
                        if (((VideoDetailRecommendAdapter.RecViewHolder) holder).headerView != null) {
                            hasHeader = true;
                        }
                        int position;
                        if (hasHeader) {
                            position = i - 1;
                        } else {
                            position = i;
                        }
                        if (ListUtils.isValidPosition(position, data)) {
                            VideoItemModel model = data.get(position);
                            // getLocalVisibleRect is true when any part of the row is inside the
                            // visible area.
                            if (model != null && childAt.getLocalVisibleRect(new Rect())) {
                                if (listener != null) {
                                    listener.onRecommendExposure(true, model);
                                }
                                Log.d("recommendReport", String.format("itemView show, position = %s ,title = %s ", i, model.getTitle()));
                            }
                        }
                    }
                }
            }
        }, 300L);
    }

    /**
     * Marks the author as followed in both the stored model ("1") and the button, without
     * rebinding.
     */
    public void markFollowed() {
        if (currentModel != null) {
            currentModel.setHasFollow("1");
        }
        if (attentionView != null) {
            attentionView.setSelected(true);
            attentionView.setText("已关注");
        }
    }

    /**
     * Writes "2", which bindVideo treats as not followed while still showing the author row.
     */
    public void markUnfollowed() {
        if (currentModel != null) {
            currentModel.setHasFollow("2");
        }
        if (attentionView != null) {
            attentionView.setSelected(false);
            attentionView.setText("关注");
        }
    }

    /**
     * Clears the adapter only. recommendList and the more button's visibility are left as they
     * were.
     */
    public void clearRecommendData() {
        if (recommendAdapter != null) {
            recommendAdapter.setNewData(null);
        }
    }

    public RecyclerView getRecommendRecyclerView() {
        return recommendRecycler;
    }

    /**
     * One listener serves every callback, and each caller checks it for null first.
     */
    private OnHeaderClickListener listener;

    public void setOnHeaderClickListener(OnHeaderClickListener listener) {
        this.listener = listener;
    }

    /**
     * In onRecommendExposure, visible is false when an item is put into the list and true when the
     * delayed check finds it on screen.
     */
    public interface OnHeaderClickListener {
        void onShare(int type);

        void onAuthorClick(String authorId);

        void onFollowClick(String authorId, boolean hasFollow);

        void onRecommendClick(int position, VideoItemModel model);

        void onRecommendExposure(boolean visible, VideoItemModel model);

        void onEpisodeClick(String albumId, String episodeId, String episodeTitle);

        void onEpisodesClick();
    }
}
