/*
 * Extends ModelListener with a query for the current index.
 */
package navigation;

import model.ModelListener;

public interface NavigationListener extends ModelListener {
	int getCurrentIndex();
}
