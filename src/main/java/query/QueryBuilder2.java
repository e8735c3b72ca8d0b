/*
 * Accumulates the parts of a content query (uri, projection, selection with its arguments, and
 * sort order) and turns them into a QueryParameter through build. The selection starts as "1=1" so
 * every condition can take an AND or OR prefix without checking whether it is the first. reset
 * clears everything for reuse with a new uri, and build leaves the builder unchanged.
 */
package query;

import android.net.Uri;

import java.util.ArrayList;

import text.StringUtils;

public class QueryBuilder2 {

  public final ArrayList<String> projection;
  public final StringBuilder selection;
  public final ArrayList<String> selectionArgs;
  public final StringBuilder sortOrder;
  public Uri uri;

  public QueryBuilder2() {
    this.projection = new ArrayList<>();
    this.selection = (new StringBuilder()).append("1=1");
    this.selectionArgs = new ArrayList<>();
    this.sortOrder = new StringBuilder();
  }

  /**
   * Conditions are joined in call order with no grouping, so SQL's higher AND precedence applies:
   * "1=1 AND (a) OR (b)" matches every row where b holds.
   */
  public final void addSelection(String value, boolean and) {
    StringBuilder builder = this.selection;
    if (and) {
      builder.append(" AND ");
    } else {
      builder.append(" OR ");
    }

    StringUtils.appendAll(builder, "(", value, ")");
  }

  /**
   * Arguments are kept in call order and must match the ? placeholders in that order; their count
   * is not checked.
   */
  public final void addSelectionArg(String arg) {
    this.selectionArgs.add(arg);
  }

  /**
   * Example: ("name", true, true) then ("date", false, false) gives "name COLLATE NOCASE ASC, date
   * DESC".
   */
  public final void addSortOrder(String field, boolean caseInsensitive, boolean ascending) {
    StringBuilder builder = this.sortOrder;
    if (builder.length() > 0) {
      builder.append(", ");
    }

    builder.append(field);
    if (caseInsensitive) {
        builder.append(" COLLATE NOCASE");
    }

    if (ascending) {
      builder.append(" ASC");
    } else {
      builder.append(" DESC");
    }
  }

  /**
   * Throws when no uri is set. An empty projection, argument list or sort order leaves the
   * matching field null, while the selection is always at least "1=1".
   */
  public final QueryParameter build() {
      Uri uri = this.uri;
      if (uri == null) {
        throw new IllegalStateException("uri not specified");
      } else {
        QueryParameter parameter = new QueryParameter();
        parameter.uri = uri;
        ArrayList<String> projection = this.projection;
        if (projection.size() > 0) {
          String[] strings = new String[projection.size()];
          String[] projectionArray = projection.toArray(strings);
          parameter.projection = projectionArray;
        }

        parameter.selection = this.selection.toString();
        ArrayList<String> selectionArgs = this.selectionArgs;
        if (selectionArgs.size() > 0) {
          String[] argsArray = new String[selectionArgs.size()];
          String[] selectionArgsArray = selectionArgs.toArray(argsArray);
          parameter.selectionArgs = selectionArgsArray;
        }

        StringBuilder sortOrder = this.sortOrder;
        if (sortOrder.length() > 0) {
          parameter.sortOrder = sortOrder.toString();
        }
        return parameter;
      }
  }

  public final void reset(Uri uri) {
    this.uri = uri;
    this.projection.clear();
    // keeps the leading "1=1"
    this.selection.setLength(3);
    this.selectionArgs.clear();
    this.sortOrder.setLength(0);
  }
}
