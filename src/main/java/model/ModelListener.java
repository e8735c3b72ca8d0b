package model;

/**
 * The listener navigation.NavigationListener extends; it names no members of its own.
 */
public interface ModelListener {
}
