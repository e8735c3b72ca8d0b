package com.pelvivio.consumer.passport;

/**
 * The signed-in user's profile that a token carries; each profile provider gives its own kind.
 */
public interface Profile {
}
