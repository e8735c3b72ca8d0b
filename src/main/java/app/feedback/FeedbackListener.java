/*
 * Callback contract for selecting a swimmer or requesting a feedback refresh.
 */
package app.feedback;

import com.pelvivio.aps.meetmobile.feedback.domain.model.Swimmer;

public interface FeedbackListener {
    void onSwimmerSelected(Swimmer swimmer);
    void onRefreshRequested();
}
