package com.selvirel.util;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco image loading. The int size is the largest side the image is decoded at (0: as it
 * comes); a prefetch with the same size fills the cache entry that the later load reads.
 */
public class LoadImageUtil {

    public static Uri parseUri(String url) {
        return TextUtils.isEmpty(url) ? Uri.EMPTY : Uri.parse(url);
    }

    /**
     * The image URL asking the server for a width x height version (query parameters w and h);
     * other than http(s) URLs stay as they are.
     */
    public static Uri getResizedImage(String url, int width, int height) {
        Uri uri = parseUri(url);
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            return uri;
        }
        return uri.buildUpon()
                .appendQueryParameter("w", String.valueOf(width))
                .appendQueryParameter("h", String.valueOf(height))
                .build();
    }

    public static void loadImage(SimpleDraweeView view, Uri uri, int size) {
        ImageRequest request = buildRequest(uri, size, ImageRequest.RequestLevel.FULL_FETCH);
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Fetches and decodes the image into the memory cache without showing it; level limits where
     * it may come from.
     */
    public static void prefetchImage(Uri uri, int size, ImageRequest.RequestLevel level) {
        Fresco.getImagePipeline().prefetchToBitmapCache(buildRequest(uri, size, level), null);
    }

    private static ImageRequest buildRequest(Uri uri, int size, ImageRequest.RequestLevel level) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri)
                .setLowestPermittedRequestLevel(level);
        if (size > 0) {
            builder.setResizeOptions(new ResizeOptions(size, size));
        }
        return builder.build();
    }
}
