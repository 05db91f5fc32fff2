/*
 * Maps each subscriber class to a fixed list of event handlers, each given by method name, event
 * type and an optional delivery thread mode, so EventBus can learn which methods receive which
 * events without scanning each class by reflection. A static initializer fills one shared map
 * through putIndex once, when the class is first loaded, and the map is only read after that.
 * EventBus calls getSubscriberInfo with the class of an object being registered and gets back that
 * class's entry, or null when the class has none.
 */
package com.selvirel.video;

import com.selvirel.sdk.author.AuthorEvent;
import com.selvirel.sdk.config.ColdStartEvent;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.social.SocialEvent;
import com.selvirel.sdk.video.HighLightEvent;
import com.selvirel.sdk.video.PlayerRemovedEvent;
import com.selvirel.sdk.video.VideoEvent;
import com.selvirel.video.qkdbase.event.AdClickEvent;
import com.selvirel.video.qkdbase.event.AdManagerEvent;
import com.selvirel.video.qkdbase.event.ChannelEvent;
import com.selvirel.video.qkdbase.event.CheckTabEvent;
import com.selvirel.video.qkdbase.event.CollectEvent;
import com.selvirel.video.qkdbase.event.CommentAddEvent;
import com.selvirel.video.qkdbase.event.CommentEvent;
import com.selvirel.video.qkdbase.event.DialogShowStateEvent;
import com.selvirel.video.qkdbase.event.DislikeEvent;
import com.selvirel.video.qkdbase.event.HideLayoutEvent;
import com.selvirel.video.qkdbase.event.ListDetailSwitchEvent;
import com.selvirel.video.qkdbase.event.LoadTabEvent;
import com.selvirel.video.qkdbase.event.LoginClosedEvent;
import com.selvirel.video.qkdbase.event.LoginOrLogoutEvent;
import com.selvirel.video.qkdbase.event.MaskShareSuccessEvent;
import com.selvirel.video.qkdbase.event.NetWorkChangeEvent;
import com.selvirel.video.qkdbase.event.NotificationDialogEvent;
import com.selvirel.video.qkdbase.event.PlayerRestEvent;
import com.selvirel.video.qkdbase.event.RemoveVideoDetailEvent;
import com.selvirel.video.qkdbase.event.SendCommentEvent;
import com.selvirel.video.qkdbase.event.ShowLockScreenTipEvent;
import com.selvirel.video.qkdbase.event.SmallVideoCollectEvent;
import com.selvirel.video.qkdbase.event.SmallVideoThumbsEvent;
import com.selvirel.video.qkdbase.event.SplashAdEvent;
import com.selvirel.video.qkdbase.event.SystemVolumeEvent;
import com.selvirel.video.qkdbase.event.ThumbsEvent;
import com.selvirel.video.qkdcontent.model.FollowAuthorEvent;
import com.selvirel.video.qkdcontent.model.ReloadChannelListEvent;
import com.selvirel.video.qkdcontent.view.adapter.CommentAdapter;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/**
 * Implements the library's index interface, whose single lookup EventBus consults for each class
 * registered as a subscriber.
 */
public class EvIndexVideo implements SubscriberInfoIndex {
    /**
     * Keyed by the exact subscriber class, so a lookup for a subclass that has no entry of its own
     * misses even when its parent is listed. The HashMap is written only during static
     * initialization, and the language guarantees that class initialization completes before other
     * threads use the class.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        // Must be assigned before the first putIndex call below, because putIndex writes straight
        // into this field and would throw a NullPointerException on an unassigned map.
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Each entry holds the subscriber class, the library's should-check-superclass flag (true
        // in every entry here) and the handler list. A handler given no ThreadMode uses the
        // library default, POSTING, and runs on whichever thread posted the event.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.weight.dialog.DislikeDialog.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class),
        }));

        // All three handlers use MAIN, so network and login changes posted from a background
        // thread still reach this manager on the main thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.manager.SmallVideoPlayerManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetWorkChangeEvent", NetWorkChangeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginClosedEvent", LoginClosedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
        }));

        // Delivery modes are mixed here: four handlers use MAIN, while onCheckAttentionStatus and
        // onPlayerRemovedEvent run on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.fragment.VideoDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginClosedEvent", LoginClosedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckAttentionStatus", FollowAuthorEvent.class),
            new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentEvent", CommentEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCommentAddEvent", CommentAddEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayerRemovedEvent", PlayerRemovedEvent.class),
        }));

        // onEventMainThread is only a method name; its main-thread delivery comes from the
        // explicit ThreadMode.MAIN argument, not from the name.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.fragment.SmallVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventMainThread", LoadTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDislikeEvent", DislikeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThumbsEvent", SmallVideoThumbsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onAdapterDataChangeEvent", HighLightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMaskShareSuccessEvent", MaskShareSuccessEvent.class, ThreadMode.MAIN),
        }));

        // Seven handlers; onCheckAttentionStatus and onSendCommentEvent run on the posting thread
        // and the other five run on MAIN.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.fragment.SmallVideoDetailFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCollectEvent", CommentAddEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginClosedEvent", LoginClosedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onMaskShareSuccessEvent", MaskShareSuccessEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckAttentionStatus", FollowAuthorEvent.class),
            new SubscriberMethodInfo("onSendCommentEvent", SendCommentEvent.class),
        }));

        // A repeated name such as onThumbsEvent or onCollectEvent stands for separate overloads
        // told apart by event type, and each pair is looked up as two methods. For example,
        // posting a ThumbsEvent reaches only the onThumbsEvent that takes ThumbsEvent, not the one
        // taking SmallVideoThumbsEvent.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.fragment.LockScreenVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDialogShowStateEvent", DialogShowStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCollectEvent", CollectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThumbsEvent", ThumbsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThumbsEvent", SmallVideoThumbsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCollectEvent", SmallVideoCollectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onComentEvent", CommentAddEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDislikeEvent", DislikeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayerRestEvent", PlayerRestEvent.class, ThreadMode.MAIN),
        }));

        // onSocialEvent runs on the posting thread, while onCommentEvent is delivered on MAIN.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.CommentPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class),
            new SubscriberMethodInfo("onCommentEvent", CommentEvent.class, ThreadMode.MAIN),
        }));

        // Neither handler sets a thread mode, so both run on whatever thread posted the VideoEvent
        // or SocialEvent.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.SmallVideoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoEvent", VideoEvent.class),
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class),
        }));

        // VideoEvent arrives on the posting thread, but HighLightEvent is delivered on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.VideoMenuPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoEvent", VideoEvent.class),
            new SubscriberMethodInfo("onHighLightEvent", HighLightEvent.class, ThreadMode.MAIN),
        }));

        // Lists the same handlers as LockScreenVideoFragment except onLoginOrLogoutEvent, and adds
        // onPlayerRemovedEvent and onAdClickEvent, both on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.fragment.LabelVideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onDialogShowStateEvent", DialogShowStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCollectEvent", CollectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThumbsEvent", ThumbsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThumbsEvent", SmallVideoThumbsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCollectEvent", SmallVideoCollectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onComentEvent", CommentAddEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDislikeEvent", DislikeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayerRemovedEvent", PlayerRemovedEvent.class),
            new SubscriberMethodInfo("onAdClickEvent", AdClickEvent.class),
            new SubscriberMethodInfo("onPlayerRestEvent", PlayerRestEvent.class, ThreadMode.MAIN),
        }));

        // FollowAuthorEvent is delivered on the posting thread here, as it is for both detail
        // fragments above; the two login handlers use MAIN.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.activity.AuthorHomePageActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onLoginClosedEvent", LoginClosedEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckAttentionStatus", FollowAuthorEvent.class),
        }));

        // A registered UploadVideoPresenter receives VideoEvent posts on the posting thread
        // through its single handler.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.UploadVideoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoEvent", VideoEvent.class),
        }));

        // The largest entry. Tracing getSubscriberInfo(VideoFragment.class): it returns this
        // entry, from which EventBus builds 15 subscriber methods, 13 on MAIN and 2
        // (onPlayerRemovedEvent, onAdClickEvent) on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.fragment.VideoFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSplashAdEvent", SplashAdEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDialogShowStateEvent", DialogShowStateEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onShowLockScreenTipEvent", ShowLockScreenTipEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCollectEvent", CollectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThumbsEvent", ThumbsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onThumbsEvent", SmallVideoThumbsEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCollectEvent", SmallVideoCollectEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onComentEvent", CommentAddEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDislikeEvent", DislikeEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onPlayerRemovedEvent", PlayerRemovedEvent.class),
            new SubscriberMethodInfo("onAdClickEvent", AdClickEvent.class),
            new SubscriberMethodInfo("onPlayerRestEvent", PlayerRestEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onColdStartEvent", ColdStartEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHideLayoutEvent", HideLayoutEvent.class, ThreadMode.MAIN),
        }));

        // SpeechButton, SpeechLayout and CommentAdapter each register only onSocialEvent, and each
        // takes it on MAIN.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.weight.SpeechButton.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class, ThreadMode.MAIN),
        }));

        // Unlike the views that take SocialEvent on MAIN, this presenter takes it on the posting
        // thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.CommentDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class),
        }));

        // PlayerViewManager, PhoneSignalManager and SmallVideoPlayerManager all take
        // NetWorkChangeEvent on MAIN.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.video.PlayerViewManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetWorkChangeEvent", NetWorkChangeEvent.class, ThreadMode.MAIN),
        }));

        // Twelve handlers; onReloadChannelList is the only one on the posting thread.
        // onDealwithAdEvent takes AdManagerEvent, so the method's parameter type, not its name,
        // decides which posts reach it.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.fragment.VideoSimpleMenuFragment.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onCheckTabEvent", CheckTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHideLayoutEvent", HideLayoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onNotificationDialogEvent", NotificationDialogEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSplashAdEvent", SplashAdEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onDealwithAdEvent", AdManagerEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onHighLightEvent", HighLightEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onEventMainThread", LoadTabEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onReloadChannelList", ReloadChannelListEvent.class),
            new SubscriberMethodInfo("onLoginOrLogoutEvent", LoginOrLogoutEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onChannelEvent", ChannelEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onListDetailSwitchEvent", ListDetailSwitchEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onColdStartEvent", ColdStartEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.weight.SpeechLayout.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class, ThreadMode.MAIN),
        }));

        // AuthorEvent is delivered on the posting thread to this presenter and to every other
        // presenter listed with onAuthorEvent.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.AuthorHomePagePresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorEvent", AuthorEvent.class),
        }));

        // Uses the imported simple name; the class literal is the same key as its fully qualified
        // form would be.
        putIndex(new SimpleSubscriberInfo(CommentAdapter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class, ThreadMode.MAIN),
        }));

        // System volume changes reach the touch listener on the main thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.util.PlayerTouchListener.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onSystemVolumeEvent", SystemVolumeEvent.class, ThreadMode.MAIN),
        }));

        // onVideoEvent is delivered on MAIN here, whereas every other presenter listed with a
        // VideoEvent handler takes it on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.SmallVideoDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorEvent", AuthorEvent.class),
            new SubscriberMethodInfo("onVideoEvent", VideoEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.AuthorVideoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onAuthorEvent", AuthorEvent.class),
        }));

        // RemoveVideoDetailEvent is delivered to this activity on MAIN.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.view.activity.LabelVideoListActivity.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onEventRemoveDetail", RemoveVideoDetailEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.util.PhoneSignalManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onNetWorkChangeEvent", NetWorkChangeEvent.class, ThreadMode.MAIN),
        }));

        // Four handlers take VideoEvent, so one posted VideoEvent invokes all four on the posting
        // thread. The second onVideoEvent is a separate overload that takes SocialEvent.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.VideoPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoEvent", VideoEvent.class),
            new SubscriberMethodInfo("onRecommendVideoEvent", VideoEvent.class),
            new SubscriberMethodInfo("onInsertVideoEvent", VideoEvent.class),
            new SubscriberMethodInfo("onReadVideoEvent", VideoEvent.class),
            new SubscriberMethodInfo("onVideoEvent", SocialEvent.class),
        }));

        // Both handlers run on MAIN; CheckTabEvent is also taken by VideoSimpleMenuFragment.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.manager.CheckInManager.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onConfigEvent", ConfigEvent.class, ThreadMode.MAIN),
            new SubscriberMethodInfo("onCheckTabEvent", CheckTabEvent.class, ThreadMode.MAIN),
        }));

        // Again several handlers share VideoEvent (onVideoEvent, onRecommendEvent,
        // onRecommendContinueEvent, onReadVideoEvent), so one post invokes all four; all six
        // handlers run on the posting thread.
        putIndex(new SimpleSubscriberInfo(com.selvirel.video.qkdcontent.presenter.impl.VideoDetailPresenter.class, true, new SubscriberMethodInfo[] {
            new SubscriberMethodInfo("onVideoEvent", VideoEvent.class),
            new SubscriberMethodInfo("onRecommendEvent", VideoEvent.class),
            new SubscriberMethodInfo("onRecommendContinueEvent", VideoEvent.class),
            new SubscriberMethodInfo("onSocialEvent", SocialEvent.class),
            new SubscriberMethodInfo("onReadVideoEvent", VideoEvent.class),
            new SubscriberMethodInfo("onAuthorEvent", AuthorEvent.class),
        }));

    }

    /**
     * The key is taken from the info itself, so the class passed to SimpleSubscriberInfo becomes
     * the lookup key. A second entry for the same class would replace the first through Map.put
     * rather than merge with it; each class above is listed once.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    /**
     * Returns the entry for the exact class or null when there is none; on null, EventBus finds
     * that class's handlers by reflection instead.
     */
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        // Both branches return what the map lookup gave, so an unregistered class yields null.
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
