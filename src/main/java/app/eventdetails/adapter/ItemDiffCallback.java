/*
 * Tells DiffUtil how to compare DetailKey rows: items match by the id of the wrapped object within
 * the same key class, and contents match by equals. With viewType 0 all four key classes are
 * recognised. With any other value only group header and child keys can match, so event info and
 * session rows are never counted as the same item and get removed and re-inserted instead of
 * updated.
 */
package app.eventdetails.adapter;

import androidx.recyclerview.widget.DiffUtil;

import app.eventdetails.keys.ChildItemKey;
import app.eventdetails.keys.DetailKey;
import app.eventdetails.keys.EventInfoKey;
import app.eventdetails.keys.GroupHeaderKey;
import app.eventdetails.keys.SessionKey;

public final class ItemDiffCallback extends DiffUtil.ItemCallback {
  public final int viewType;

  public ItemDiffCallback(int viewType) {
    this.viewType = viewType;
  }

  @Override
  public final boolean areContentsTheSame(Object old, Object item) {
    switch (viewType) {
      case 0:
        return ((DetailKey) old).equals((DetailKey) item);
      default:
        return ((DetailKey) old).equals((DetailKey) item);
    }
  }

  @Override
  public final boolean areItemsTheSame(Object old, Object item) {
    DetailKey oldKey = (DetailKey) old;
    DetailKey newKey = (DetailKey) item;
    // Rows of different key classes never match, so a header and a child that share an id number
    // stay distinct.
    if (oldKey.getClass() != newKey.getClass()) {
      return false;
    }

    switch (viewType) {
      case 0: {
        if (oldKey instanceof GroupHeaderKey && newKey instanceof GroupHeaderKey) {
          // For example, an old and a new header both with group id 5 count as the same item, and
          // areContentsTheSame then decides whether the row is rebound.
          return ((GroupHeaderKey) oldKey).group.id == ((GroupHeaderKey) newKey).group.id;
        } else if (oldKey instanceof ChildItemKey && newKey instanceof ChildItemKey) {
          return ((ChildItemKey) oldKey).item.entryId == ((ChildItemKey) newKey).item.entryId;
        } else if (oldKey instanceof EventInfoKey && newKey instanceof EventInfoKey) {
          return ((EventInfoKey) oldKey).info.id == ((EventInfoKey) newKey).info.id;
        } else if (oldKey instanceof SessionKey && newKey instanceof SessionKey) {
          return ((SessionKey) oldKey).ref.id == ((SessionKey) newKey).ref.id;
        }
        return false;
      }
      default: {
        if (oldKey instanceof GroupHeaderKey && newKey instanceof GroupHeaderKey) {
          return ((GroupHeaderKey) oldKey).group.id == ((GroupHeaderKey) newKey).group.id;
        } else if (oldKey instanceof ChildItemKey && newKey instanceof ChildItemKey) {
          return ((ChildItemKey) oldKey).item.entryId == ((ChildItemKey) newKey).item.entryId;
        }
        return false;
      }
    }
  }
}
