package com.selvirel.video.qkdbase.config;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.norvarel.framework.router.Router;
import com.norvarel.qu.open.Const;
import com.selvirel.sdk.QkdApi;
import com.selvirel.sdk.config.ConfigEvent;
import com.selvirel.sdk.config.model.CardModel;
import com.selvirel.sdk.config.model.CardResponse;
import com.selvirel.video.qkdbase.widget.dialog.DialogHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 运营卡片: the server's popup cards, keyed by page name ("VideoSimpleMenuFragment",
 * "PersonFragment", "main_back"). A card is asked for the first time its key is needed and shows
 * once; "去看看" opens its page in the web screen.
 */
public class PostCardManager {
    /**
     * Set once the start-up popups are over or a card was shown.
     */
    public static boolean isCardPopped;
    private static PostCardManager instance;
    private final Map<String, CardModel> cards = new HashMap<>();
    private final Set<String> requested = new HashSet<>();
    private SoftReference<Activity> pendingPage;
    private String pendingKey;
    private Dialog showing;

    public static PostCardManager getInstance() {
        if (instance == null) {
            instance = new PostCardManager();
            EventBus.getDefault().register(instance);
        }
        return instance;
    }

    /**
     * Shows the page's card now when it is here, otherwise as soon as the server sends it.
     */
    public void showPageCard(Activity activity, String page) {
        if (!tryShowCard(activity, page)) {
            pendingPage = new SoftReference<>(activity);
            pendingKey = page;
        }
    }

    /**
     * Shows the card for the key when it is here; otherwise asks for it and returns false.
     */
    public boolean tryShowCard(Activity activity, String key) {
        CardModel card = cards.remove(key);
        if (card == null) {
            if (requested.add(key)) {
                QkdApi.getConfigApi().fetchCardByKey(key);
            }
            return false;
        }
        show(activity, card);
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigEvent(ConfigEvent event) {
        if (event.type != 7 || !event.success || !(event.data instanceof CardResponse)
                || ((CardResponse) event.data).getData() == null) {
            return;
        }
        for (CardModel card : ((CardResponse) event.data).getData()) {
            cards.put(card.getKey(), card);
        }
        Activity page = pendingPage == null ? null : pendingPage.get();
        if (page != null && cards.containsKey(pendingKey)) {
            pendingPage = null;
            tryShowCard(page, pendingKey);
        }
    }

    /**
     * Back closes a card that is showing.
     */
    public boolean handleBackPressed(Activity activity) {
        if (showing != null && showing.isShowing()) {
            showing.dismiss();
            return true;
        }
        return false;
    }

    private void show(Activity activity, CardModel card) {
        if (activity.isFinishing() || (showing != null && showing.isShowing())) {
            return;
        }
        showing = new DialogHelper.Builder()
                .setContext(activity)
                .setTitleText(card.getTitle())
                .setConfirmText("去看看")
                .setConfirmListener(v -> {
                    if (!TextUtils.isEmpty(card.getUrl())) {
                        Router.build("qkan://app/q_web_activity").with(Const.EXTRA_URL, card.getUrl()).go(activity);
                    }
                })
                .create();
        showing.show();
        isCardPopped = true;
    }
}
