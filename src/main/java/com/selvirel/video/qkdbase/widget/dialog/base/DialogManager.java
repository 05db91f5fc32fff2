package com.selvirel.video.qkdbase.widget.dialog.base;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 弹窗队列: one dialog shows at a time; the others wait, highest priority first.
 */
public class DialogManager {
    private static DialogManager instance;
    private final List<BaseDialog> cardList = new ArrayList<>();
    private final List<Context> pages = new ArrayList<>();
    private BaseDialog showing;
    private Context showingPage;

    public static DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public static void showDialog(Context context, BaseDialog dialog) {
        getInstance().enqueue(context, dialog);
    }

    private void enqueue(Context context, BaseDialog dialog) {
        int index = 0;
        while (index < cardList.size() && cardList.get(index).getPriority() >= dialog.getPriority()) {
            index++;
        }
        cardList.add(index, dialog);
        pages.add(index, context);
        showNext();
    }

    void showNext() {
        // A dialog whose page has closed no longer holds the queue.
        if (showing != null && isGone(showingPage)) {
            showing = null;
        }
        while (showing == null && !cardList.isEmpty()) {
            BaseDialog dialog = cardList.remove(0);
            Context page = pages.remove(0);
            if (!isGone(page) && dialog.checkCanShow(new QKPageConfig.TargetView(page))) {
                showing = dialog;
                showingPage = page;
                dialog.show();
            }
        }
    }

    private static boolean isGone(Context page) {
        return page instanceof Activity && (((Activity) page).isFinishing() || ((Activity) page).isDestroyed());
    }

    void onDismissed(BaseDialog dialog) {
        if (showing == dialog) {
            showing = null;
        }
    }

    /**
     * True when no dialog shows and none waits. A dialog that went with the window of its closed
     * page leaves the queue first.
     */
    public boolean isCardListEmpty() {
        showNext();
        return showing == null && cardList.isEmpty();
    }
}
