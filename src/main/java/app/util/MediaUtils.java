/*
 * Static, independent helpers for media and dates. They decode images at reduced size, format
 * epoch-second timestamps for display, and turn a Uri into a file path. They also build a content
 * Uri for a file under a configured root and name a new image file in the public Pictures
 * directory. The date helpers use shortDateFormat here and the formats in DateFormats.
 */
package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;


import fileprovider.RootPathStrategy;
import text.StringUtils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

public abstract class MediaUtils {

    public static final SimpleDateFormat shortDateFormat;

    static {
        shortDateFormat = new SimpleDateFormat("MMM dd, yyyy");
    }

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes with
     * inSampleSize = min(w/600, h/600). For 2400x1800 that gives min(4, 3) = 3, which the decoder
     * may round down to a power of two. A value of 0, from images under 600 on either side, is
     * treated as 1, so those load at full size.
     */
    public static Bitmap decodeSampledBitmap(String filePath) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        final int WIDTH = options.outWidth;
        final int HEIGTH = options.outHeight;
        final int MAX_SIZE = 600;

        final int inSampleSize = Math.min(WIDTH / MAX_SIZE, HEIGTH / MAX_SIZE);

        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;

        options.inPurgeable = true;

        return BitmapFactory.decodeFile(filePath, options);

    }

    /**
     * Both values are epoch seconds, multiplied by 1000 for Date. The range appears only when both
     * are non-null and non-zero; otherwise the result is "", so a start of 0 gives "" even when
     * the end is valid.
     */
    public static String formatDateRange(Long startDate, Long endDate) {
        String startDateStr = "";
        String endDateStr = "";

        DateFormat dateFormat = MediaUtils.shortDateFormat;
        if (startDate != null && startDate != 0) {
            startDateStr = dateFormat.format(new Date(startDate * 1000L));
        }

        if (endDate != null && endDate != 0) {
            endDateStr = dateFormat.format(new Date(endDate * 1000L));
        }

        if (!TextUtils.isEmpty(startDateStr) && !TextUtils.isEmpty(endDateStr))
            return StringUtils.concat(startDateStr, " to ", endDateStr);
        else
            return "";
    }

    /**
     * Returns the date from DateFormats.dateFormat, then " | ", then the time in the 12- or
     * 24-hour format chosen by the device setting. dateTime is in epoch seconds, and null or 0
     * gives "".
     */
    public static String formatDateTime(Context context, Long dateTime) {
        String resultDateTime = "";
        if (dateTime != null && dateTime != 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(dateTime == 0 ? "" : DateFormats.dateFormat.format(new Date(dateTime * 1000L)));
            sb.append(" | ");

            String timeText = "";
            if (dateTime != 0) {
                Date dt = new Date(dateTime * 1000L);
                boolean is24h = android.text.format.DateFormat.is24HourFormat(context);
                timeText = is24h ? DateFormats.timeFormat24h.format(dt) : DateFormats.timeFormat12h.format(dt);
            }

            sb.append(timeText);

            return sb.toString();
        } else {
            return resultDateTime;
        }
    }

    /**
     * Returns null for a null context or Uri. Uris with the file scheme or no scheme return their
     * path directly. Content Uris are queried for the DATA column of the first row, giving null
     * for a null cursor, no rows or no such column. Any other scheme returns null.
     */
    public static String getPathFromUri(Context context, Uri uri) {

        String uriScheme;
        String result = null;

        if ((uri == null) || (context == null)) {
            return null;
        }

        uriScheme = uri.getScheme();
        if (uriScheme == null) {
            return uri.getPath();
        } else if (ContentResolver.SCHEME_FILE.equals(uriScheme)) {
            return uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uriScheme)) {

            Cursor cursor = context.getContentResolver().query(uri, new String[]{android.provider.MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(android.provider.MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        result = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }

        return result;

    }

    /**
     * Builds a content Uri for a file under one of the roots from RootPathStrategy.of. The file's
     * canonical path must lie strictly inside a root, otherwise IllegalArgumentException is
     * thrown. A file equal to a root never matches, because root + '/' must be a prefix of its
     * path.
     */
    public static Uri getUriForFile(Context context, File file) {

        String relativePath = null;
        RootPathStrategy pathStrategy = RootPathStrategy.of(context, "com.pelvivio.aps.meetmobile.FileProvider");
        String fileCanonicalPath;
        try {
            fileCanonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Failed to resolve canonical path for " + file);
        }

        // pick the configured root with the longest path that contains the file
        Map.Entry mostSpecific = null;
        for (Map.Entry next : (Set<? extends Map.Entry>) pathStrategy.roots.entrySet()) {
            String path = ((File) next.getValue()).getPath();
            // With roots /data/files and /data/files/img, the file /data/files/img/a.jpg matches
            // both, and the longer root /data/files/img wins.
            if (RootPathStrategy.removeTrailingSlash(fileCanonicalPath).startsWith(RootPathStrategy.removeTrailingSlash(path) + '/') && (mostSpecific == null || path.length() > ((File) mostSpecific.getValue()).getPath().length())) {
                mostSpecific = next;
            }
        }

        if (mostSpecific == null) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + fileCanonicalPath);
        }

        // Strips the root and its separator; in the example this leaves a.jpg. A root that already
        // ends in / is cut by its own length alone.
        String rootPath = ((File) mostSpecific.getValue()).getPath();
        if (rootPath.endsWith("/")) {
            relativePath = fileCanonicalPath.substring(rootPath.length());
        } else {
            relativePath = fileCanonicalPath.substring(rootPath.length() + 1);
        }

        String encodedPath = Uri.encode((String) (mostSpecific.getKey())) + '/' + Uri.encode(relativePath, "/");
        return new Uri.Builder().scheme("content").authority(pathStrategy.authority).encodedPath(encodedPath).build();
    }

    /**
     * Returns a File named IMG_yyyyMMdd_HHmmss.jpg in the public Pictures directory, creating that
     * directory if it is missing. The file itself is not created, and two calls within the same
     * second return the same name.
     */
    public static File createImageFile() {

        String directory = "";

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (path != null) {
            if (!path.exists()) {
                path.mkdir();
            }
            directory = path.getAbsolutePath();
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = StringUtils.join("IMG_", timeStamp, ".jpg");
        File image = new File(directory, fileName);


        return image;
    }
}
