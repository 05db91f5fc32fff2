package com.norvarel.qukan.web.api.model;

import com.selvirel.sdk.user.model.db.UserMessageEntity;

import java.util.List;

/**
 * Payloads that pages send through the older bridge, filled from their JSON.
 */
public class ApiRequest {

    /**
     * A native page to open: its router url, with the extras as query parameters.
     */
    public static class PageSegue {
        public String url;
    }

    public static class JsCallLocalPhoto {
        public String callbackName;
    }

    public static class JsCallShare {
        public String policy;
        public String source;
        public String url;
        public String title;
        public String desc;
        public String icon;
    }

    public static class GetSelfMessage {
    }

    public static class SetSelfMessage {
        public List<UserMessageEntity> list;
    }

    public static class JsAddBookShelf {
        public int from;
        public int action;
    }
}
