/*
 * Thin static wrappers over Android framework calls. They convert a platform back gesture event
 * into the app's BackEvent2, read accessibility node state, and check or open MediaStore content
 * URIs. Each method forwards straight to one framework call, except createBackEvent and
 * isMediaUri, which add their own logic.
 */
package app.media.compat;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.accessibility.AccessibilityNodeInfo;
import android.window.BackEvent;

import app.back.BackEvent2;

import java.io.FileNotFoundException;

public abstract class CompatUtils {

    /**
     * Copies the touch position, progress and swipe edge. Frame time is read only on SDK 36 and
     * later, so older devices get 0. BackEvent2 takes progress before the touch coordinates,
     * unlike the order they are read in.
     */
    public static final BackEvent2 createBackEvent(BackEvent event) {
        float touchX = event.getTouchX();
        float touchY = event.getTouchY();
        float progress = event.getProgress();

        int swipeEdge = event.getSwipeEdge();
        long frameTimeMillis = 0L;
        if (Build.VERSION.SDK_INT >= 36) {
            frameTimeMillis = event.getFrameTimeMillis();
        }
        return new BackEvent2(progress, touchX, touchY, swipeEdge, frameTimeMillis);
    }
    public static int getCheckedState(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getChecked();
    }

    public static int getExpandedState(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getExpandedState();
    }

    public static CharSequence getSupplementalDescription(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getSupplementalDescription();
    }
    public static boolean isFieldRequired(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.isFieldRequired();
    }
    public static boolean isMediaUri(Uri uri) {
        return uri != null && "content".equals(uri.getScheme()) && "media".equals(uri.getAuthority());
    }

    /**
     * Opens the item in read-only "r" mode; the declared FileNotFoundException is left for the
     * caller to handle.
     */
    public static AssetFileDescriptor openMediaFileDescriptor(ContentResolver contentResolver, Uri uri)
            throws FileNotFoundException {
        return MediaStore.openAssetFileDescriptor(contentResolver, uri, "r", null);
    }

}
