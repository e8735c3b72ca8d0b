/*
 * Declares reactive calls that fetch the current headline, stop watching a meet and return the
 * next headline, and fetch a headline list.
 */
package com.pelvivio.aps.meetmobile.data.source.home;

import com.pelvivio.aps.meetmobile.network.meet.pojo.HeadlineEntity;
import com.pelvivio.aps.meetmobile.network.meet.pojo.HeadlineListEntity;

import rx.Observable;

public interface HeadlineSource {

    Observable<HeadlineEntity> getHeadline();

    Observable<HeadlineEntity> stopWatchMeet(long watchEntityId);

    Observable<HeadlineListEntity> getHeadlineList(int n);
}
