package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Connection;

/**
 * What the coach-feedback entrance of a swim shows: which entrance, the coach link it is about (or
 * null), its title and icon (string resources, 0 when hidden) and whether it can be tapped.
 */
public final class FeedbackState {
    public final SwimDetailsViewModel.FeedbackVisibility visibility;
    public final Connection connection;
    public final int title;
    public final int icon;
    public final boolean enabled;

    public FeedbackState(SwimDetailsViewModel.FeedbackVisibility visibility, Connection connection, int title, int icon,
                         boolean enabled) {
        this.visibility = visibility;
        this.connection = connection;
        this.title = title;
        this.icon = icon;
        this.enabled = enabled;
    }
}
