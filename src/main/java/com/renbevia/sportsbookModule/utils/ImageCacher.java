/*
 * Both public entry points lead into load. It builds the image URL, tags the view with it, and
 * then either shows a cached bitmap at once or shows the placeholder and queues a download on a
 * pool of three threads. The worker downloads and decodes the image, stores a good bitmap in the
 * shared LruCache, and posts back to the main thread. There the view's tag is compared with the
 * URL, so a view bound to another URL meanwhile ignores the old result. The cache, the pool and
 * the handler are static and shared by every call.
 */
package com.renbevia.sportsbookModule.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images by alias from {@code <imagesBaseUrl>/<alias>.png} on a background thread and keeps
 * them in an in-memory cache. The view shows the placeholder while loading and the error image
 * when the alias is empty or the image cannot be loaded. A recycled view only receives the image
 * it asked for last.
 */
public class ImageCacher {

    /**
     * Both timeouts are 10 seconds, in milliseconds, and are set on each connection in download; a
     * timeout becomes an exception there and ends with the error image.
     */
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 10000;

    /**
     * The limit is counted in the units sizeOf returns, here bytes, so the cache keeps about 4 MiB
     * (4,194,304 bytes) of decoded bitmaps before evicting the least recently used entries.
     */
    private static final LruCache<String, Bitmap> sCache = new LruCache<String, Bitmap>(4 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            // getByteCount is the bitmap's pixel memory; for example, a 100 x 100 ARGB_8888 bitmap
            // counts 40,000 bytes.
            return value.getByteCount();
        }
    };
    /**
     * At most three downloads run at once; further requests wait in the pool's queue.
     */
    private static final ExecutorService sExecutor = Executors.newFixedThreadPool(3);
    /**
     * Results are posted through this handler because the ImageView is only updated on the main
     * thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * Loads a sport (or any) image by its alias.
     */
    public static void loadImage(Context context, String alias, int placeholderRes, int errorRes,
                                 ImageView imageView, String imagesBaseUrl) {
        load(alias, placeholderRes, errorRes, imageView, imagesBaseUrl);
    }

    /**
     * Loads a region's flag by the region alias; flags live beside the other images.
     */
    public static void loadFlagImage(Context context, String alias, int placeholderRes, int errorRes,
                                     ImageView imageView, String imagesBaseUrl) {
        // This takes the same path as loadImage, so the flag URL is built from the alias exactly
        // as for any other image.
        load(alias, placeholderRes, errorRes, imageView, imagesBaseUrl);
    }

    private static void load(String alias, int placeholderRes, final int errorRes,
                             final ImageView imageView, String imagesBaseUrl) {
        if (imageView == null) {
            return;
        }
        // Clearing the tag here means a download still pending for this view no longer matches it,
        // so it cannot replace the error image later.
        if (alias == null || alias.isEmpty() || imagesBaseUrl == null) {
            imageView.setTag(null);
            imageView.setImageResource(errorRes);
            return;
        }
        // For example, base "icons" and alias "football" give "icons/football.png"; a base that
        // already ends in "/" gets no second slash.
        final String url = (imagesBaseUrl.endsWith("/") ? imagesBaseUrl : imagesBaseUrl + "/") + alias + ".png";
        // The tag marks the latest request for this view, and it is set before the cache check so
        // that a cache hit also makes an older pending download's result stale.
        imageView.setTag(url);
        Bitmap cached = sCache.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // The placeholder appears only on a cache miss.
        imageView.setImageResource(placeholderRes);
        sExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap != null) {
                    // Failed downloads are not cached, so the next request for the same URL tries
                    // the network again.
                    sCache.put(url, bitmap);
                }
                sMainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // If the view was rebound to another URL, or its tag was cleared, while
                        // this download ran, the result is dropped; a good bitmap stays in the
                        // cache for the next request.
                        if (!url.equals(imageView.getTag())) {
                            return;
                        }
                        if (bitmap != null) {
                            imageView.setImageBitmap(bitmap);
                        } else {
                            imageView.setImageResource(errorRes);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // Any status other than 200 gives null, which load shows as the error image.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream in = connection.getInputStream();
            try {
                // decodeStream returns null for data it cannot decode, and load treats that like a
                // failed download.
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                // The connection is released on every path: success, early return and failure.
                connection.disconnect();
            }
        }
    }
}
