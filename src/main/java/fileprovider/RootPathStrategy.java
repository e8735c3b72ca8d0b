/*
 * Reads a file provider's paths meta-data XML into a map from root name to canonical directory. of
 * resolves the provider by authority, walks the XML's start tags, turns each recognised tag into a
 * base directory plus an optional path, and stores it under the tag's name attribute; any lookup
 * or parse failure ends as IllegalArgumentException.
 */
package fileprovider;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.res.XmlResourceParser;
import android.os.Environment;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.util.HashMap;

/**
 * The roots that a FileProvider shares, by name, as its "android.support.FILE_PROVIDER_PATHS" meta-data lists
 * them (files-path, cache-path, external-path, external-files-path, external-cache-path).
 */
public final class RootPathStrategy {
    public final String authority;
    public final HashMap<String, File> roots = new HashMap<>();

    private RootPathStrategy(String authority) {
        this.authority = authority;
    }

    public static RootPathStrategy of(Context context, String authority) {
        RootPathStrategy strategy = new RootPathStrategy(authority);
        ProviderInfo info = context.getPackageManager().resolveContentProvider(authority, PackageManager.GET_META_DATA);
        if (info == null) {
            throw new IllegalArgumentException("Couldn't find meta-data for provider with authority " + authority);
        }
        try (XmlResourceParser in = info.loadXmlMetaData(context.getPackageManager(), "android.support.FILE_PROVIDER_PATHS")) {
            if (in == null) {
                throw new IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data");
            }
            int type;
            // End tags, text and other parser events are skipped; only start tags are matched.
            while ((type = in.next()) != XmlPullParser.END_DOCUMENT) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                File target = null;
                // Unknown tags, and getExternalFilesDir or getExternalCacheDir returning null when
                // external storage is unavailable, leave target null so no root is added.
                switch (in.getName()) {
                    case "files-path": target = context.getFilesDir(); break;
                    case "cache-path": target = context.getCacheDir(); break;
                    case "external-path": target = Environment.getExternalStorageDirectory(); break;
                    case "external-files-path": target = context.getExternalFilesDir(null); break;
                    case "external-cache-path": target = context.getExternalCacheDir(); break;
                    default: break;
                }
                if (target != null) {
                    String path = in.getAttributeValue(null, "path");
                    // No path attribute makes the base directory itself the root; path="images"
                    // under files-path gives files/images.
                    File root = path == null ? target : new File(target, path);
                    // A repeated name replaces the earlier root; getCanonicalFile's IOException is
                    // caught below as a parse failure.
                    strategy.roots.put(in.getAttributeValue(null, "name"), root.getCanonicalFile());
                }
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Failed to parse android.support.FILE_PROVIDER_PATHS meta-data", e);
        }
        return strategy;
    }

    /** "/a/b/" as "/a/b"; other paths as they are. */
    public static String removeTrailingSlash(String path) {
        // Only one slash goes: "/a//" becomes "/a/".
        return path.length() > 0 && path.charAt(path.length() - 1) == '/' ? path.substring(0, path.length() - 1) : path;
    }
}
