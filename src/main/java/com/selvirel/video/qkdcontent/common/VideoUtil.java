/*
 * Static helpers for feed video items. They pick a playable resolution for Wi-Fi or the current
 * network, build offline-download entities, judge a video's aspect ratio against the screen, and
 * build report-extend JSON. They also pick a random item and read the Wi-Fi continue-play setting.
 * bindVideoItem fills a VideoAdapter.VideoViewHolder from a VideoItemModel. It delegates the title
 * to setEpisodeTag, the comment widgets to applyCommentStyle, and label width checks and clicks to
 * hasRoomForSecondLabel and openLabelVideoList. No state is kept here; settings come from SpUtil
 * and AbTestManager at each call.
 */
package com.selvirel.video.qkdcontent.common;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.norvarel.framework.router.Router;
import com.selvirel.sdk.config.model.AbTestConfig;
import com.selvirel.sdk.util.ShareEnableManager;
import com.selvirel.sdk.video.model.ReportInfo;
import com.selvirel.sdk.video.model.VideoItemModel;
import com.selvirel.sdk.video.model.VideoModel;
import com.selvirel.sdk.video.model.db.OfflineVideoEntity;
import com.selvirel.util.ContextUtil;
import com.selvirel.util.DensityUtil;
import com.selvirel.util.ListUtils;
import com.selvirel.util.LoadImageUtil;
import com.selvirel.util.NetworkUtil;
import com.selvirel.util.NumberUtil;
import com.selvirel.util.ResourcesUtils;
import com.selvirel.util.ScreenUtil;
import com.selvirel.util.SpUtil;
import com.selvirel.util.TextUtil;
import com.selvirel.util.spannable.SpannableUtil;
import com.selvirel.video.qkdbase.config.AbTestManager;
import com.selvirel.video.qkdcontent.R;
import com.selvirel.video.qkdcontent.view.adapter.VideoAdapter;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

import statistic.report.ReportUtil;

public class VideoUtil {

    /**
     * 是否有可用的mp4视频地址
     */
    public static boolean isMp4Playable(VideoItemModel item) {
        // An item needs both an id and a title to count as playable, the same gate
        // createOfflineEntity uses.
        if (item == null || TextUtils.isEmpty(item.getId())
                || TextUtils.isEmpty(item.getTitle())) {
            return false;
        }
        // Passing true selects the Wi-Fi resolution whatever the current network is.
        VideoModel.VideoRes videoRes = getUsableVideoResByNetwork(item.getVideoInfo(), true);
        if (videoRes == null || TextUtils.isEmpty(videoRes.getUrl())) {
            return false;
        }
        // Decided only by the URL's suffix, compared case-sensitively.
        return videoRes.getUrl().endsWith(".mp4");
    }

    /**
     * Returns null on the same conditions under which isMp4Playable returns false; otherwise
     * returns a new entity describing the Wi-Fi resolution with nothing downloaded yet
     * (currentSize 0).
     */
    public static OfflineVideoEntity createOfflineEntity(VideoItemModel item, boolean small) {
        if (item == null || TextUtils.isEmpty(item.getId())
                || TextUtils.isEmpty(item.getTitle())) {
            return null;
        }
        VideoModel.VideoRes videoRes = getUsableVideoResByNetwork(item.getVideoInfo(), true);
        if (videoRes == null || TextUtils.isEmpty(videoRes.getUrl())) {
            return null;
        }
        OfflineVideoEntity entity = new OfflineVideoEntity();
        entity.setVideoId(item.getId());
        entity.setUrl(videoRes.getUrl());
        entity.setTitle(item.getTitle());
        entity.setCoverImage(item.getCoverImgUrl());
        entity.setDuration(item.getDuration());
        entity.setCurrentSize(0.0);
        // For example a size of "12.5M" loses its last character and becomes 12.5. The unit is
        // dropped, so the number stays in whatever unit the string used.
        entity.setTotalSize(parseSizeValue(videoRes.getSize()));
        entity.setWidth(videoRes.getWidth());
        entity.setSmallVideo(small);
        entity.setHeight(videoRes.getHeight());
        return entity;
    }

    /**
     * A null, empty or one-character string gives 0.0, and text that NumberUtil cannot parse falls
     * back to the 0.0 default passed in.
     */
    private static Double parseSizeValue(String sizeStr) {
        if (!TextUtils.isEmpty(sizeStr) && sizeStr.length() > 1) {
            // 去掉末尾的单位字符
            String value = sizeStr.substring(0, sizeStr.length() - 1);
            return NumberUtil.parseDouble(value, 0.0);
        }
        return 0.0;
    }

    /** 根据当前网络状态，返回最匹配的清晰度，如果都无，就反回null */
    public static VideoModel.VideoRes getUsableVideoRes(VideoModel videoInfo) {
        // Wi-Fi state is read from NetworkUtil on every call, so the result can change as the
        // network changes.
        return getUsableVideoResByNetwork(videoInfo, NetworkUtil.isWifi(ContextUtil.getContext()));
    }

    /**
     * 按指定的网络情况返回可用清晰度
     *
     * @param wifi      true wifi
     */
    public static VideoModel.VideoRes getUsableVideoResByNetwork(VideoModel videoInfo, boolean wifi) {
        // A null videoInfo gives null instead of throwing.
        return videoInfo != null ? videoInfo.getUsableVideoResDependOnNewWork(wifi) : null;
    }

    /**
     * 根据视频与屏幕的宽高比判断是否适配屏幕
     */
    public static boolean isRatioFitScreen(VideoModel.VideoRes videoRes) {
        // Defaults to true, so a null resolution or a non-positive screen size counts as fitting.
        boolean fitScreen = true;
        if (videoRes != null) {
            int screenW = ScreenUtil.getScreenWidth();
            int screenH = ScreenUtil.getScreenHeight();
            if (screenW > 0 && screenH > 0) {
                float screenRatio = (float) screenW / (float) screenH;
                // Fits when the video's videoRatio() is at most 1.33 times the screen's
                // width/height ratio. For example, on a 1080x1920 screen the ratio is 0.5625, so
                // the limit is about 0.748.
                fitScreen = screenRatio == 0 || videoRes.videoRatio() / screenRatio <= 1.33;
            }
        }
        return fitScreen;
    }

    public static String buildReportExtend(VideoItemModel videoInfo, String isAuto, String showView, String replay, String continuePlay) {
        // Delegates with targetPage 0.
        return buildReportExtend(videoInfo, isAuto, showView, replay, continuePlay, 0);
    }

    /**
     * videoInfo must be non-null. The map starts from the item's report extend, or an empty map
     * when that is null. Null or empty flags are left out, and target_page is always written.
     */
    public static String buildReportExtend(VideoItemModel videoInfo, String isAuto, String showView, String replay, String continuePlay, int targetPage) {
        LinkedHashMap<String, String> reportMap = videoInfo.getReportExtend();
        if (reportMap == null) {
            reportMap = new LinkedHashMap<>();
        }
        if (!TextUtils.isEmpty(isAuto)) {
            reportMap.put("is_auto", isAuto);
        }
        if (!TextUtils.isEmpty(showView)) {
            reportMap.put("show_view", showView);
        }
        if (!TextUtils.isEmpty(replay)) {
            reportMap.put("replay", replay);
        }
        if (!TextUtils.isEmpty(continuePlay)) {
            reportMap.put("continue_play", continuePlay);
        }
        // The int is written as a decimal string; targetPage 3 becomes "3".
        reportMap.put("target_page", targetPage + "");
        return new JSONObject(reportMap).toString();
    }

    /**
     * videoItemModel must be non-null. The result is null when the map is null, empty or has no
     * "algorithm_id" key.
     */
    public static String getAlgorithmId(VideoItemModel videoItemModel) {
        LinkedHashMap<String, String> extend = videoItemModel.getReportExtend();
        if (extend == null || extend.isEmpty()) {
            return null;
        }
        return extend.get("algorithm_id");
    }

    /**
     * An empty or null list gives null, and a null videoInfo picks uniformly. On a match with the
     * excluded id, the method steps back one slot, or takes index 1 when the hit was index 0. For
     * example, in a 3-item list, a hit at 0 or 2 on the excluded id returns list[1]. In a 1-item
     * list the excluded item itself is returned.
     */
    public static VideoItemModel pickRandomVideoExcluding(List<VideoItemModel> list, VideoItemModel videoInfo) {
        VideoItemModel picked;
        if (list == null || list.size() == 0) {
            picked = null;
        } else if (videoInfo == null) {
            picked = list.get(new Random().nextInt(list.size()));
        } else {
            int index = new Random().nextInt(list.size());
            picked = list.get(index);
            if (TextUtils.equals(picked.getId(), videoInfo.getId())) {
                if (index > 0 && ListUtils.isValidIndex(index - 1, list)) {
                    picked = list.get(index - 1);
                } else if (ListUtils.isValidIndex(1, list)) {
                    picked = list.get(1);
                }
            }
        }
        return picked;
    }

    /**
     * The "wifi_continue" preference defaults to true and is ANDed with the current Wi-Fi state.
     * With no context, the stored preference alone decides.
     */
    public static boolean isWifiContinuePlayEnabled() {
        boolean isOpen = SpUtil.getBoolean("wifi_continue", true);
        Context context = ContextUtil.getContext();
        if (context != null) {
            isOpen = isOpen && NetworkUtil.isWifi(context);
        }
        return isOpen;
    }

    public static void updateWatchNumView(VideoAdapter.VideoViewHolder holder, boolean isWifiPlay) {
        if (holder != null) {
            if (holder.wifiPlayView != null) {
                holder.wifiPlayView.setVisibility(isWifiPlay ? View.VISIBLE : View.GONE);
            }
            if (holder.watchNumText != null) {
                // The watch count is hidden whenever the Wi-Fi play view is shown or the count
                // text is empty.
                holder.setWatchNumVisibility(isWifiPlay || TextUtils.isEmpty(holder.watchNumText.getText()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    /**
     * item and holder must be non-null, as must coverImage, bindHiddenView, watchNumText,
     * durationText, commentNumText, thumbsNumText and commentText. Only wifiPlayView, titleText,
     * thumbsLabelText and, outside style 4, gapView and lineView are null-checked.
     */
    public static void bindVideoItem(Context context, final VideoAdapter.VideoViewHolder holder, final VideoItemModel item, boolean isWifiPlay) {
        String imgUrl = item.getCoverImgUrl();
        if (!TextUtils.isEmpty(imgUrl)) {
            LoadImageUtil.loadImage(holder.coverImage, LoadImageUtil.parseUri(imgUrl), ScreenUtil.dip2px(0));
        }
        holder.bindHiddenView.setVisibility(View.GONE);
        if (isWifiPlay && holder.wifiPlayView != null) {
            holder.wifiPlayView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.getTitle()) && holder.titleText != null) {
            setEpisodeTag(context, holder.titleText, item.isVideoAlbum(), item.getTag(), item.getEpisode(), item.getTitle());
        }
        // Everything below the title is bound only when a resolution exists for the current
        // network. Otherwise those views keep whatever the recycled holder last showed.
        VideoModel.VideoRes videoRes = getUsableVideoRes(item.getVideoInfo());
        if (videoRes != null) {
            // While a visible Wi-Fi play view covers it and isWifiPlay is false, the watch count
            // is left as updateWatchNumView set it.
            if (isWifiPlay || holder.wifiPlayView == null || holder.wifiPlayView.getVisibility() == View.GONE) {
                // A count of "0" is treated the same as no count.
                if (!TextUtils.isEmpty(item.getWatchNum()) && !"0".equals(item.getWatchNum())) {
                    holder.setWatchNumVisibility(View.VISIBLE);
                    holder.watchNumText.setText(TextUtil.formatCount(item.getWatchNum()));
                } else {
                    holder.watchNumText.setText("");
                    holder.setWatchNumVisibility(View.GONE);
                }
            }
            if (!TextUtils.isEmpty(item.getDuration()) && !"0".equals(item.getDuration())) {
                holder.durationText.setVisibility(View.VISIBLE);
                holder.durationText.setText(item.getDuration());
            } else {
                holder.durationText.setVisibility(View.GONE);
            }

            item.getAuthor();
            // The literal string "null" also means no comments. In that case the text is cleared
            // but the view's visibility is not changed here.
            if (!TextUtils.isEmpty(item.getCommentNum()) && !TextUtils.equals(item.getCommentNum(), "0") && !TextUtils.equals(item.getCommentNum(), "null")) {
                holder.commentNumText.setText(TextUtil.formatNumber(NumberUtil.parseLong(item.getCommentNum(), 0L)));
                holder.commentNumText.setVisibility(View.VISIBLE);
            } else {
                holder.commentNumText.setText("");
            }
            // Runs after the count text is set because the AB style may hide the count or restyle
            // its neighbour.
            applyCommentStyle(holder.commentNumText, holder.commentText);
            if (TextUtils.isEmpty(item.getThumbsNum())) {
                holder.thumbsNumText.setText("");
                if (holder.thumbsLabelText != null) {
                    holder.thumbsLabelText.setVisibility(View.GONE);
                }
            } else {
                // Unparsable numbers become 0 before formatting. The label shows the same value
                // followed by "赞".
                holder.thumbsNumText.setText(TextUtil.formatNumber(NumberUtil.parseLong(item.getThumbsNum(), 0L)));
                if (holder.thumbsLabelText != null) {
                    holder.thumbsLabelText.setVisibility(View.VISIBLE);
                    holder.thumbsLabelText.setText(TextUtil.formatNumber(NumberUtil.parseLong(item.getThumbsNum(), 0L)) + "赞");
                }
            }
            holder.thumbsNumText.setVisibility(View.VISIBLE);

            holder.thumbsNumText.setSelected(item.getHasThumbs() == 1);
            holder.updateThumbsView();
            // Gap styles: 0 shows a line and the watch count; 1 shows a dark 20dp gap and hides
            // the count; 2 shows a white 10dp gap with the thumbs label. Style 3 shows a line with
            // both the count and the label, and 4 shows the label tags. Any other value leaves
            // these views as they were.
            switch (item.getVideoGapStyle()) {
                case 0:
                    if (holder.gapView != null) {
                        holder.gapView.setVisibility(View.GONE);
                    }
                    if (holder.lineView != null) {
                        holder.lineView.setVisibility(View.VISIBLE);
                    }
                    holder.setWatchNumVisibility(View.VISIBLE);
                    if (holder.thumbsLabelText != null) {
                        holder.thumbsLabelText.setVisibility(View.GONE);
                    }
                    break;
                case 1:
                    if (holder.gapView != null) {
                        holder.gapView.setVisibility(View.VISIBLE);
                        holder.gapView.setBackgroundColor(ResourcesUtils.getColor(R.color.color_00132a));
                        holder.gapView.getLayoutParams().height = ScreenUtil.dp2px(20.0F);
                    }
                    if (holder.lineView != null) {
                        holder.lineView.setVisibility(View.GONE);
                    }
                    holder.setWatchNumVisibility(View.GONE);
                    if (holder.thumbsLabelText != null) {
                        holder.thumbsLabelText.setVisibility(View.GONE);
                    }
                    break;
                // Unlike the other styles, style 2 leaves the watch count's visibility as set
                // above.
                case 2:
                    if (holder.gapView != null) {
                        holder.gapView.setVisibility(View.VISIBLE);
                        holder.gapView.setBackgroundColor(ResourcesUtils.getColor(R.color.white));
                        holder.gapView.getLayoutParams().height = ScreenUtil.dp2px(10.0F);
                    }
                    if (holder.lineView != null) {
                        holder.lineView.setVisibility(View.GONE);
                    }
                    if (holder.thumbsLabelText != null) {
                        holder.thumbsLabelText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (holder.gapView != null) {
                        holder.gapView.setVisibility(View.GONE);
                    }
                    if (holder.lineView != null) {
                        holder.lineView.setVisibility(View.VISIBLE);
                    }
                    holder.setWatchNumVisibility(View.VISIBLE);
                    if (holder.thumbsLabelText != null) {
                        holder.thumbsLabelText.setVisibility(View.VISIBLE);
                    }
                    break;
                case 4: // label 视频标签
                    // Style 4 dereferences gapView, lineView, labelLayout, thumbsLabelText and the
                    // label texts without null checks, so its layout must contain them all.
                    holder.gapView.setVisibility(View.GONE);
                    holder.lineView.setVisibility(View.VISIBLE);
                    if (!ListUtils.isEmpty(item.getLables())) {
                        holder.labelLayout.setVisibility(View.VISIBLE);
                        holder.setWatchNumVisibility(View.GONE);
                        holder.thumbsLabelText.setVisibility(View.VISIBLE);
                        int labelCount = item.getLables().size();
                        holder.firstLabelText.setText(item.getLables().get(0).getName());
                        holder.firstLabelText.setTag(item.getLables().get(0));
                        // The lambda reads the item's label list at click time rather than the
                        // label captured at bind time.
                        holder.firstLabelText.setOnClickListener(v -> openLabelVideoList(item.getLables().get(0)));
                        // A second label is shown only when it has both an id and a name and there
                        // is width for both names.
                        if (labelCount > 1 && !TextUtils.isEmpty(item.getLables().get(1).getId())
                                && !TextUtils.isEmpty(item.getLables().get(1).getName())) {
                            int firstLabelLen = item.getLables().get(0).getName().length();
                            // Passes the combined character count of the two label names.
                            if (hasRoomForSecondLabel(item.getLables().get(1).getName().length() + firstLabelLen)) {
                                holder.secondLabelText.setVisibility(View.VISIBLE);
                                holder.secondLabelText.setText(item.getLables().get(1).getName());
                                holder.secondLabelText.setTag(item.getLables().get(1));
                                holder.secondLabelText.setOnClickListener(v -> openLabelVideoList(item.getLables().get(1)));
                            } else {
                                holder.secondLabelText.setVisibility(View.GONE);
                            }
                        } else {
                            holder.secondLabelText.setVisibility(View.GONE);
                        }
                    } else {
                        holder.labelLayout.setVisibility(View.GONE);
                        holder.setWatchNumVisibility(View.VISIBLE);
                        holder.thumbsLabelText.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * Width is estimated at 13dp per character plus a fixed 260dp. The remaining pixels must
     * exceed 33dp when sharing is enabled, or 0 otherwise. For example, 8 characters need 364dp;
     * on a 1080px screen at density 3 that is 1092px, leaving -12, so the second label is hidden.
     */
    private static boolean hasRoomForSecondLabel(int totalLabelLength) {
        // 按标签总字数估算占用宽度，判断剩余屏幕宽度是否还能放下第二个标签
        return ScreenUtil.getScreenWidth() - ScreenUtil.dp2px(totalLabelLength * 13 + 260)
                > (ShareEnableManager.getInstance().isShareEnabled() ? ScreenUtil.dp2px(33.0F) : 0);
    }

    /**
     * Opens the label feed through the router with the label as the "extra_label" extra, using
     * ContextUtil's context, then reports the click with the label's id and name.
     */
    private static void openLabelVideoList(VideoItemModel.VideoLabel item) {
        // 打开label视频流
        Router.build("qkan://app/label_video_list").with("extra_label", item).go(ContextUtil.getContext());
        // 上报
        ReportUtil.reportLabelClick(new ReportInfo().setId(item.getId()).setName(item.getName()));
    }

    /**
     * Does nothing when comment is null, the AB config is missing, or the style is 0 or unknown.
     * Style 1 hides the count and turns commentTxt into a 46x28dp centred "评论" button with no
     * compound drawables. Style 2 shows commentTxt and strips the count's drawables. commentTxt
     * must be non-null for styles 1 and 2.
     */
    public static void applyCommentStyle(TextView comment, TextView commentTxt) {
        if (comment != null) {
            AbTestConfig abTestConfig = AbTestManager.getInstance().getConfig();
            if (abTestConfig == null) {
                return;
            }
            switch (abTestConfig.getCommentStyle()) {
                case 0:
                    break;
                case 1:
                    comment.setVisibility(View.GONE);
                    commentTxt.setVisibility(View.VISIBLE);
                    commentTxt.setText("评论");
                    commentTxt.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11.0F);
                    commentTxt.getLayoutParams().height = ScreenUtil.dp2px(28.0F);
                    commentTxt.getLayoutParams().width = ScreenUtil.dp2px(46.0F);
                    commentTxt.setGravity(Gravity.CENTER);
                    commentTxt.setBackgroundResource(R.drawable.selector_comment_style);
                    commentTxt.setCompoundDrawables(null, null, null, null);
                    break;
                case 2:
                    commentTxt.setVisibility(View.VISIBLE);
                    comment.setCompoundDrawables(null, null, null, null);
                    break;
            }
        }
    }

    public static boolean isNonZeroNumber(String number) {
        // Only an exact "0" counts as zero, so "00" returns true; null or empty returns false.
        return !TextUtils.isEmpty(number) && !TextUtils.equals(number, "0");
    }

    /**
     * A null view does nothing. Without a tag, an album title gets a "连续剧" tag span and any other
     * title is shown plain. The "签到激励" tag gets its own background and text colour, and any other
     * tag uses the default white-on-tag style, always 20dp high.
     */
    public static void setEpisodeTag(Context context, TextView view, boolean isVideoAlbum, String tag, String episode, String title) {
        if (view != null) {
            if (TextUtils.isEmpty(tag)) {
                if (isVideoAlbum) {
                    Resources resources = context.getResources();
                    int tagHeight = DensityUtil.dp2px(20.0F);
                    int backgroundRes = R.drawable.shape_tag_bg;
                    // With episode "3" and title "X" the text after the tag becomes " 第3集 X".
                    view.setText(SpannableUtil.buildTagSpan("连续剧", String.format(" 第%1$s集 %2$s", episode, title),
                            tagHeight, resources.getColor(R.color.white), backgroundRes));
                } else {
                    view.setText(title);
                }
            } else {
                int backgroundRes, textColor;
                if (TextUtils.equals(tag, "签到激励")) {
                    backgroundRes = R.drawable.shape_tag_check_in;
                    textColor = context.getResources().getColor(R.color.color_9A7200);
                } else {
                    backgroundRes = R.drawable.shape_tag_bg;
                    textColor = context.getResources().getColor(R.color.white);
                }
                // The leading space separates the tag span from the title text.
                view.setText(SpannableUtil.buildTagSpan(tag, " " + title,
                        DensityUtil.dp2px(20.0F), textColor, backgroundRes));
            }
        }
    }
}
