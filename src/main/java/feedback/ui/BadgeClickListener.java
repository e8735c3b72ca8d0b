/*
 * Handles taps on the three badge buttons of the feedback editor. Each tap hides the keyboard,
 * switches the chosen badge on or off in the FeedbacksView, and then enables Save from the view's
 * unsaved-change check.
 */
package feedback.ui;

import android.view.View;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Badge;
import com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks.FeedbacksView;

public final class BadgeClickListener implements View.OnClickListener {

    /**
     * Selects the badge this listener toggles; any value other than 0 or 1 falls through to
     * learning experience.
     */
    public final int type;

    public final FeedbacksView view;

    // 0 -> goal achieved
    // 1 -> step to goal
    // otherwise -> learning experience
    public BadgeClickListener(FeedbacksView view, int type) {
        this.view = view;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        switch (type) {
            case 0:
                view.hideKeyboard();
                Badge byValue = view.badge;
                // Tapping the badge that is already current resets it to UNDEFINED, so a second
                // tap on the same button undoes the first.
                view.highlightBadge(byValue == Badge.GOAL_ACHIEVED ? Badge.UNDEFINED : Badge.GOAL_ACHIEVED);
                // Runs after the highlight so that hasUnsavedChanges already compares against the
                // new badge.
                view.setSaveEnabled(view.hasUnsavedChanges());
                break;
            case 1:
                view.hideKeyboard();
                Badge badgeStep = view.badge;
                view.highlightBadge(badgeStep == Badge.STEP_TO_GOAL ? Badge.UNDEFINED : Badge.STEP_TO_GOAL);
                view.setSaveEnabled(view.hasUnsavedChanges());
                break;
            default:
                view.hideKeyboard();
                Badge badgeLearning = view.badge;
                view.highlightBadge(badgeLearning == Badge.LEARNING_EXPERIENCE ? Badge.UNDEFINED : Badge.LEARNING_EXPERIENCE);
                view.setSaveEnabled(view.hasUnsavedChanges());
                break;
        }
    }
}
