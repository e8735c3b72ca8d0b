/*
 * Declares an empty class with no fields or methods.
 */
package com.pelvivio.aps.meetmobile.search.repo;

public class SearchSwimmerFilterRepo {
}
