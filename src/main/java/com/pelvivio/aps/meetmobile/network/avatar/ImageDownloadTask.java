/*
 * Downloads an avatar over HTTPS into a cache file, loads it as a bitmap, and sets it on one
 * ImageView on the main thread if the view's tag still equals that URL. execute queues
 * downloadToCache on the task's own single-thread executor. downloadToCache opens the file named
 * by AvatarImageLoader, streams the response into it through downloadUrlToStream, loads the
 * bitmap, and posts applyBitmap to a main-looper Handler. The view is held weakly: if it has been
 * collected, the download is skipped and a null bitmap is posted, which applyBitmap ignores.
 */
package com.pelvivio.aps.meetmobile.network.avatar;

import app.core2.Config2;
import app.multi.MultiHandler;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.pelvivio.aps.meetmobile.util.AvatarImageLoader;
import com.pelvivio.consumer.passport.Token;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

public class ImageDownloadTask {
    private final String TAG = this.getClass().getSimpleName();

    private final WeakReference<ImageView> weakReference;
    private final ExecutorService executor;
    private final Handler handler;

    /**
     * Last URL given to downloadToCache; postBitmapResult matches the view's tag against it.
     */
    private String imageUrl;


    public ImageDownloadTask(ImageView imageView) {
        weakReference = new WeakReference<>(imageView);
        // Each task has at most one worker thread, which ends when idle, so repeated execute calls
        // on one task run one after another.
        executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<>());
        // Bound to the main looper so bitmap results touch the view only on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }


    /**
     * Returns true only after a 2xx body has been copied fully into outputStream. Any exception,
     * such as a malformed URL or a timeout, yields false. Closing the buffered wrapper in finally
     * also closes the caller's outputStream.
     */
    private boolean downloadUrlToStream(String urlString, OutputStream outputStream) {
        HttpsURLConnection urlConnection = null;
        BufferedOutputStream out = null;
        BufferedInputStream in = null;
        InputStream inputStream = null;

        try {
            final URL url = new URL(urlString);

            // Only HTTPS connections are accepted; anything else fails the cast and the download
            urlConnection = (HttpsURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
            // Uses the shared TLSv1.2 context from SslContextProvider, whose trust manager comes
            // from the platform's default trust store.
            urlConnection.setSSLSocketFactory(SslContextProvider.getSslContext().getSocketFactory());
            urlConnection.setHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
            urlConnection.setRequestMethod("GET");
            // Allows 15000 ms each for connecting and reading; a stall past that raises an
            // exception and the method returns false.
            urlConnection.setConnectTimeout(15000);
            urlConnection.setReadTimeout(15000);
            urlConnection.setInstanceFollowRedirects(true);

            // Authorization is sent only when a non-empty cached token exists; otherwise the
            // request goes out without it.
            final String authHeader = getAuthHeader();
            if (authHeader != null) {
                urlConnection.setRequestProperty("Authorization", authHeader);
            }

            urlConnection.connect();

            final int responseCode = urlConnection.getResponseCode();

            // Any status outside 200–299, such as 404, returns before the body is read. The file
            // the caller opened stays empty.
            if (responseCode < 200 || responseCode >= 300) {
                return false;
            }

            inputStream = urlConnection.getInputStream();

            in = new BufferedInputStream(inputStream, 8 * 1024);
            out = new BufferedOutputStream(outputStream, 8 * 1024);

            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8 * 1024];
            int length;

            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            // Flushes before reporting success so the buffered tail reaches the file.
            out.flush();

            return true;
        } catch (Exception exception) {
            exception.getMessage();
            return false;

        } finally {
            // The connection is released on every path; errors while closing streams are caught
            // here and do not change the result.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (out != null) {
                    out.close();
                }

                if (in != null) {
                    in.close();
                }

            } catch (IOException e) {
                e.getMessage();
            }
        }
    }


    /**
     * Builds "Bearer " plus the access token from the Token in Config2.cache.first. Returns null
     * when the view is gone, the cache is unset, or the token or its string is null or empty.
     */
    private String getAuthHeader() {

        final ImageView imageView = weakReference.get();

        if (imageView == null) {
            return null;
        }

        imageView.getContext();

        final MultiHandler cacheController = Config2.cache;

        if (cacheController == null) {
            return null;
        }

        final Token token = (Token) cacheController.first;
        final String accessToken = token != null ? token.getAccessToken() : null;

        return (accessToken != null && !accessToken.isEmpty()) ? ("Bearer " + accessToken) : null;
    }


    /**
     * Applies a bitmap for the most recent URL recorded by downloadToCache, through the same tag
     * check.
     */
    public void postBitmapResult(Bitmap bitmap) {
        applyBitmap(bitmap, imageUrl);
    }


    /**
     * Sets the image only when the bitmap is non-null, the view still exists and its tag equals
     * url. A view whose tag has since changed to another URL keeps its current image.
     */
    private void applyBitmap(Bitmap bitmap, String url) {
        final ImageView imageView = weakReference.get();

        if (bitmap != null && imageView != null) {

            final Object tag = imageView.getTag();

            if (tag != null && tag.equals(url)) {
                imageView.setImageBitmap(bitmap);

            }
        }
    }


    /**
     * Runs on the worker thread. Opening the FileOutputStream truncates the file before
     * downloading, so a failed download leaves it empty or partial and bitmap stays null.
     * loadBitmap is called only after a successful copy.
     */
    public void downloadToCache(String url) {

        // Written on the worker thread; the posted result compares the tag with this call's url.
        imageUrl = url;
        Bitmap bitmap = null;
        FileOutputStream fileOutputStream = null;

        try {
            ImageView imageView = weakReference.get();

            if (imageView != null) {
                final AvatarImageLoader imageLoader = new AvatarImageLoader(imageView.getContext());
                final File avatarFile = new File(imageLoader.getAvatarFile(imageUrl));
                fileOutputStream = new FileOutputStream(avatarFile);

                if (downloadUrlToStream(imageUrl, fileOutputStream)) {
                    bitmap = imageLoader.loadBitmap(imageUrl);
                }
            }

        } catch (IOException exception) {
            exception.getMessage();
        } finally {

            // May run after downloadUrlToStream has already closed this stream through its
            // wrapper; closing a FileOutputStream twice has no further effect.
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (Exception exception) {
                    exception.getMessage();
                }

            }
        }

        // Copied into an effectively final local so the lambda can capture it. The post uses this
        // call's url parameter, not the shared field.
        final Bitmap finalBitmap = bitmap;

        handler.post(() -> applyBitmap(finalBitmap, url));
    }


    public void execute(String imageUrl) {
        // Returns at once; the download runs later on this task's worker thread, after any earlier
        // queued calls.
        executor.execute(() -> downloadToCache(imageUrl));
    }
}
