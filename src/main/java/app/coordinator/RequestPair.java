package app.coordinator;

/**
 * The base TypeCheckedRequestPair extends; its equals is Object's.
 */
public class RequestPair {
}
