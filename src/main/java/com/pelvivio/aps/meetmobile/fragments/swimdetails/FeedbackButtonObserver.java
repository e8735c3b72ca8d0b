/*
 * Sets the add-or-edit feedback button once both halves of a combined feedback-and-notes result
 * have arrived. It watches a MediatorLiveData whose value pairs a feedback AsyncResult with a
 * notes AsyncResult. When both are present, it detaches the two sources and enables the entrance
 * views from the current FeedbackState. It then picks the edit icon if feedback for this round or
 * notes exist, and the plus icon otherwise.
 */
package com.pelvivio.aps.meetmobile.fragments.swimdetails;

import android.widget.LinearLayout;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.joanzapata.iconify.widget.IconTextView;

import async.AsyncResult;

public final class FeedbackButtonObserver implements Observer {
    public final LiveData f$0;
    public final IconTextView f$1;
    public final FeedbackState f$2;
    public final SwimDetailsFragment f$3;
    public final LinearLayout f$4;
    public final LiveData f$5;
    public final MediatorLiveData f$6;

    /**
     * f$0 and f$5 are the two sources feeding combined; they are kept only so they can be removed
     * from it.
     */
    public FeedbackButtonObserver(SwimDetailsFragment swimDetailsFragment, MediatorLiveData combined, LiveData firstSource, LiveData secondSource, FeedbackState feedbackState, LinearLayout linearLayout, IconTextView iconTextView) {
        this.f$3 = swimDetailsFragment;
        this.f$6 = combined;
        this.f$0 = firstSource;
        this.f$5 = secondSource;
        this.f$2 = feedbackState;
        this.f$4 = linearLayout;
        this.f$1 = iconTextView;
    }

    @Override
    public final void onChanged(Object obj) {
        AsyncResult asyncResult = (AsyncResult) obj;
        if (asyncResult != null) {
            Object second = asyncResult.second;
            Object first = asyncResult.first;
            if (first != null && second != null) {
                MediatorLiveData combined = this.f$6;
                // Removing both sources stops further pair updates, so the icon is set from the
                // first complete pair only.
                combined.removeSource(this.f$0);
                combined.removeSource(this.f$5);
                AsyncResult feedbackResult = (AsyncResult) first;
                Boolean bool = (Boolean) feedbackResult.first;
                // Feedback only counts when it belongs to the round shown here
                boolean hasFeedback = false;
                if (bool != null && bool.booleanValue()) {
                    Feedbacks feedbacks = (Feedbacks) feedbackResult.second;
                    // Example: a successful result whose Feedbacks has round id 12, while the
                    // fragment shows round 15, leaves hasFeedback false; with no notes either, the
                    // plus icon is chosen.
                    if (feedbacks != null && feedbacks.getRoundId() == this.f$3.round.id.longValue()) {
                        hasFeedback = true;
                    }
                }
                AsyncResult notesResult = (AsyncResult) second;
                Boolean bool2 = (Boolean) notesResult.first;
                boolean hasNotes = bool2 != null && bool2.booleanValue() && notesResult.second != null;
                this.f$3.addFeedbackEntranceLayout.setEnabled(this.f$2.enabled);
                this.f$4.setEnabled(this.f$2.enabled);
                this.f$1.setText((hasFeedback || hasNotes) ? R.string.ic_edit : R.string.ic_plus_r);
            }
        }
    }
}
