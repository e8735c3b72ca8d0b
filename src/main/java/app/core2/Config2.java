/*
 * Holds two shared static handler references that callers read and assign directly.
 */
package app.core2;

import app.data.DelegatingHandler;

import app.multi.MultiHandler;

import app.platform.PlatformInfo;

public abstract class Config2 {
    public static DelegatingHandler store;
    public static MultiHandler cache;

    static {
        // Without a current platform, cache stays null, so readers must check it.
        if (PlatformInfo.current() != null) {
            cache = new MultiHandler(29);
        }
    }
}
