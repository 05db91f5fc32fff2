package com.selvirel.fidu;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The result of one FiDu download. Calls come on OkHttp's thread; a cancelled call gets none.
 */
public interface FiDuCallback {

    /**
     * Percent received, 0..100, each value once.
     */
    void onProgress(int progress);

    void onSuccess(Response response);

    void onFailure(Request request, Exception e);
}
