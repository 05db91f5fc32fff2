// Stand-in for the Umeng push SDK's tag manager (com.umeng.message.tag.TagManager): keeps the
// device's tags in memory and answers on the main thread, after the call returns, as the SDK
// answers asynchronously.
package com.umeng.message.tag;

import android.os.Handler;
import android.os.Looper;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class TagManager {

    public interface TCallBack {
        void onMessage(boolean success, ITagManager.Result result);
    }

    public interface TagListCallBack {
        void onMessage(boolean success, List<String> result);
    }

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Set<String> tags = new LinkedHashSet<>();

    public void getTags(final TagListCallBack callBack) {
        mainHandler.post(() -> {
            List<String> result;
            synchronized (tags) {
                result = new ArrayList<>(tags);
            }
            callBack.onMessage(true, result);
        });
    }

    public void addTags(final TCallBack callBack, String... add) {
        synchronized (tags) {
            tags.addAll(Arrays.asList(add));
        }
        mainHandler.post(() -> callBack.onMessage(true, new ITagManager.Result()));
    }

    public void deleteTags(final TCallBack callBack, String... delete) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(delete));
        }
        mainHandler.post(() -> callBack.onMessage(true, new ITagManager.Result()));
    }
}
