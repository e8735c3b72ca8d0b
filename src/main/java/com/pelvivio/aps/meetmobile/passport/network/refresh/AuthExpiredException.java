/*
 * Empty Throwable subclass; being neither Error nor RuntimeException, it is checked.
 */
package com.pelvivio.aps.meetmobile.passport.network.refresh;

public class AuthExpiredException extends Throwable { }
