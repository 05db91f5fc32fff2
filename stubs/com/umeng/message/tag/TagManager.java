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

    private final Set<String> tags = new LinkedHashSet<>();

    public void getTags(final TagListCallBack callBack) {
        answer(() -> {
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
        answer(() -> callBack.onMessage(true, new ITagManager.Result()));
    }

    public void deleteTags(final TCallBack callBack, String... delete) {
        synchronized (tags) {
            tags.removeAll(Arrays.asList(delete));
        }
        answer(() -> callBack.onMessage(true, new ITagManager.Result()));
    }

    private static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
