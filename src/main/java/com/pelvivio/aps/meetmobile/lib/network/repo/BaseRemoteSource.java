/*
 * Empty base class with only a no-argument constructor and no state.
 */
package com.pelvivio.aps.meetmobile.lib.network.repo;

public class BaseRemoteSource {

    public BaseRemoteSource() {

    }

}
