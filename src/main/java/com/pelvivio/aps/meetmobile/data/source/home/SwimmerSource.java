/*
 * Contract for making sure one swimmer's data is available before use.
 */
package com.pelvivio.aps.meetmobile.data.source.home;

import rx.Observable;

public interface SwimmerSource {

  Observable<Void> checkSwimmer(long swimmerId);

}
