package listeners;

import java.util.List;

/**
 * A view that is handed the items it shows.
 */
public interface ModelListener {
    void setItems(List items);
}
