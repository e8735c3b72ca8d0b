/*
 * Immutable pair holding a swimmer comparison data provider together with a boolean saying whether
 * comparison is turned on; both values are set once in the constructor.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.fragments.eventdetails.provider.EventDetailsSwimmerComparisonDataProvider;

public final class ComparisonProviderFlag {
    public final boolean comparisonEnabled;
    public final EventDetailsSwimmerComparisonDataProvider provider;

    public ComparisonProviderFlag(EventDetailsSwimmerComparisonDataProvider eventDetailsSwimmerComparisonDataProvider, boolean z) {
        this.provider = eventDetailsSwimmerComparisonDataProvider;
        this.comparisonEnabled = z;
    }
}
