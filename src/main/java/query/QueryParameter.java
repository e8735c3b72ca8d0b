/*
 * Holds the five parts of a content query as a value with content-based equality, so equal queries
 * can be compared or used as map keys. equals and hashCode cover the same five fields: arrays are
 * compared and hashed by element, and a null string or uri matches only null. The fields are
 * public and mutable, so changing one after the object is stored as a hash key changes its hash.
 */
package query;

import android.net.Uri;

import java.util.Arrays;

public final class QueryParameter {

    public Uri uri;

    public String[] projection;

    public String[] selectionArgs;

    public String selection;

    public String sortOrder;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact class rather than an instanceof match.
        Class<?> cls = obj.getClass();
        Class<?> cls2 = QueryParameter.class;
        if (cls2 != cls) {
            return false;
        }
        QueryParameter other = (QueryParameter) obj;
        if (!Arrays.equals(this.projection, other.projection)) {
            return false;
        }
        String str = this.selection;
        if (str == null) {
            if (other.selection != null) {
                return false;
            }
        } else if (!str.equals(other.selection)) {
            return false;
        }
        if (!Arrays.equals(this.selectionArgs, other.selectionArgs)) {
            return false;
        }
        String str2 = this.sortOrder;
        if (str2 == null) {
            if (other.sortOrder != null) {
                return false;
            }
        } else if (!str2.equals(other.sortOrder)) {
            return false;
        }
        Uri uri = this.uri;
        if (uri == null) {
            if (other.uri != null) {
                return false;
            }
        } else if (!uri.equals(other.uri)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field's hash is added and the running total multiplied by 31 in turn, with null
        // counting as 0, so with every field null the result is 28629151. Overflow wraps as in any
        // int arithmetic.
        int hashCode = (Arrays.hashCode(this.projection) + 31) * 31;
        String str = this.selection;
        int i = 0;
        int hashCode2 = (Arrays.hashCode(this.selectionArgs) + ((hashCode + (str == null ? 0 : str.hashCode())) * 31)) * 31;
        String str2 = this.sortOrder;
        int hashCode3 = (hashCode2 + (str2 == null ? 0 : str2.hashCode())) * 31;
        Uri uri = this.uri;
        if (uri != null) {
            i = uri.hashCode();
        }
        return hashCode3 + i;
    }

    @Override
    public final String toString() {
        // Null arrays print as "null" through Arrays.toString.
        StringBuilder sb = new StringBuilder("QueryParameter [uri=");
        sb.append(this.uri);
        sb.append(", projection=");
        sb.append(Arrays.toString(this.projection));
        sb.append(", selection=");
        sb.append(this.selection);
        sb.append(", selectionArgs=");
        sb.append(Arrays.toString(this.selectionArgs));
        sb.append(", sortOrder=");
        sb.append(this.sortOrder);
        sb.append("]");
        return sb.toString();
    }
}
