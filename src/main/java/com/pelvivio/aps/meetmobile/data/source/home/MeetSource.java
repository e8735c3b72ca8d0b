/*
 * Contract for supplying a nearby meet as an observable stream.
 */
package com.pelvivio.aps.meetmobile.data.source.home;

import app.model.Meet2;

import rx.Observable;

public interface MeetSource {

  Observable<Meet2> getNearMeet();

}
