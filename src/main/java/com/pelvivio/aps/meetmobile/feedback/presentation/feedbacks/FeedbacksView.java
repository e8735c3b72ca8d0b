/*
 * Shows a feedback form: three badges with at most one styled active, a RecyclerView checklist of
 * nine named aspects, and an optional personal-notes editor with cancel and save buttons.
 * showFeedbacks loads a Feedbacks record and Notes into the widgets as the baseline.
 * buildFeedbacks rebuilds a record from the baseline's ids, the highlighted badge and the checked
 * items, and hasUnsavedChanges compares that record and the notes text with the baseline.
 * buildFeedbacks therefore needs showFeedbacks to have run first.
 */
package com.pelvivio.aps.meetmobile.feedback.presentation.feedbacks;

import androidx.core.content.ContextCompat;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.g2_2;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvivio.aps.meetmobile.R;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Badge;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedback;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Feedbacks;
import com.pelvivio.aps.meetmobile.feedback.domain.model.Notes;
import com.pelvivio.aps.meetmobile.lib.basic.view.font.ActiveTextView;
import com.joanzapata.iconify.widget.IconTextView;

import java.util.List;
import java.util.Locale;

import feedback.ui.DividerDecoration;
import feedback.ui.FeedbackItem;
import feedback.ui.FeedbacksAdapter;
import feedback.ui.SaveClickListener;
import feedback.ui.BadgeClickListener;
import feedback.ui.CommentLengthFilter;
import feedback.ActionButtonListener;

public class FeedbacksView extends LinearLayout {

    public final Context context;

    public final LinearLayout feedbacksSection;
    public final LinearLayout personalNotesSection;

    public final LinearLayout badgeGoalAchieved;
    public final TextView badgeGoalAchievedTitle;
    public final IconTextView badgeGoalAchievedIcon;
    public final LinearLayout badgeStepToGoal;
    public final TextView badgeStepToGoalTitle;
    public final IconTextView badgeStepToGoalIcon;
    public final LinearLayout badgeLearningExperience;
    public final TextView badgeLearningExperienceTitle;
    public final IconTextView badgeLearningExperienceIcon;

    public final TextView feedbacksTitle;
    public final TextView feedbacksDescription;
    public final RecyclerView feedbacksRecyclerView;

    public final EditText personalNotesEditText;
    public final TextView personalNotesCounter;

    public final ActiveTextView cancelButton;
    public final ActiveTextView saveButton;

    /**
     * Badge last passed to highlightBadge, which is the only place this class sets it; it stays
     * null until then, and buildFeedbacks reads its value.
     */
    public Badge badge;
    /**
     * Baseline from the last showFeedbacks call, or null when only personal notes are shown;
     * buildFeedbacks copies its ids and returns null while it is null.
     */
    public Feedbacks feedbacks;
    /**
     * Rebuilt by every showFeedbacks call; its items list is what buildFeedbacks reads back, so a
     * reload discards checks the user made.
     */
    public FeedbacksAdapter adapter;
    public Notes notes;

    public FeedbacksView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // Inflating with attachToRoot true adds the layout's views as children of this view, which
        // is what lets the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.feedbacks_view, this, true);
        feedbacksSection = findViewById(R.id.section_feedbacks);
        personalNotesSection = findViewById(R.id.section_personal_notes);

        badgeGoalAchieved = findViewById(R.id.badge_goal_achieved);
        badgeGoalAchievedTitle = findViewById(R.id.badge_goal_achieved_title);
        badgeGoalAchievedIcon = findViewById(R.id.badge_goal_achieved_icon);
        badgeStepToGoal = findViewById(R.id.badge_step_to_goal);
        badgeStepToGoalTitle = findViewById(R.id.badge_step_to_goal_title);
        badgeStepToGoalIcon = findViewById(R.id.badge_step_to_goal_icon);
        badgeLearningExperience = findViewById(R.id.badge_learning_experience);
        badgeLearningExperienceTitle = findViewById(R.id.badge_learning_experience_title);
        badgeLearningExperienceIcon = findViewById(R.id.badge_learning_experience_icon);

        feedbacksTitle = findViewById(R.id.feedbacks_title);
        feedbacksDescription = findViewById(R.id.feedbacks_description);
        feedbacksRecyclerView = findViewById(R.id.feedbacks_recycler_view);

        personalNotesEditText = findViewById(R.id.personal_notes_edit_text);
        personalNotesCounter = findViewById(R.id.personal_notes_counter);

        cancelButton = findViewById(R.id.cancel_button);
        saveButton = findViewById(R.id.save_button);

        // Each badge gets its own listener instance, told apart by 0, 1 and 2 in goal-achieved,
        // step-to-goal, learning-experience order.
        badgeGoalAchieved.setOnClickListener(new BadgeClickListener(this, 0));
        badgeStepToGoal.setOnClickListener(new BadgeClickListener(this, 1));
        badgeLearningExperience.setOnClickListener(new BadgeClickListener(this, 2));

        personalNotesEditText.setFilters(new InputFilter[]{new CommentLengthFilter()});
        personalNotesCounter.setText(String.format(Locale.getDefault(), "%d / %d", 0, 500));
        personalNotesEditText.addTextChangedListener(new g2_2(this, 3));
    }

    /**
     * When isOnlyDisplayPersonalNotes is true, the feedback section is hidden and the feedback
     * baseline and adapter are cleared; otherwise feedbacks must be non-null, because its badge is
     * read at once. displayNotes chooses between a left-aligned title with a description and a
     * centred title without one, shows or hides the notes section, and decides whether the notes
     * baseline is replaced; when it is false, the earlier notes text and baseline stay.
     */
    public final void showFeedbacks(Feedbacks feedbacks, Notes notes, boolean displayNotes, boolean badgeEnabled, boolean isOnlyDisplayPersonalNotes) {
        if (!isOnlyDisplayPersonalNotes) {
            this.feedbacks = feedbacks;

            setSaveEnabled(false);
            highlightBadge(Badge.fromValue(feedbacks.getBadge()));
            setBadgeEnabled(badgeEnabled);
            // The cast requires the title to sit in a FrameLayout; the gravity is changed on the
            // existing params and reapplied with setLayoutParams so a new layout pass is
            // requested.
            final FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) feedbacksTitle.getLayoutParams();

            if (displayNotes) {
                params.gravity = Gravity.START;
                feedbacksDescription.setVisibility(VISIBLE);
            } else {
                params.gravity = Gravity.CENTER_HORIZONTAL;
                feedbacksDescription.setVisibility(GONE);
            }

            feedbacksTitle.setLayoutParams(params);

            // Items are rebuilt from the record on every call, so the checklist always reflects
            // feedbacks and not any earlier adapter state.
            final List<FeedbackItem> items = createItems(feedbacks.getFeedback());
            adapter = new FeedbacksAdapter(items, displayNotes);
            adapter.owner = new com.google.gson.internal.b_2(this, 26);

            final LinearLayoutManager layoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false);
            feedbacksRecyclerView.setLayoutManager(layoutManager);
            feedbacksRecyclerView.setNestedScrollingEnabled(false);

            final Drawable dividerDrawable = ContextCompat.getDrawable(this.context, R.drawable.divider_bright_gray);
            final DividerDecoration divider = new DividerDecoration(dividerDrawable);
            // The count check stops repeated loads from stacking one more divider each time; the
            // list keeps the first divider it was given.
            if (feedbacksRecyclerView.getItemDecorationCount() == 0) {
                feedbacksRecyclerView.addItemDecoration(divider);
            }
            feedbacksRecyclerView.setAdapter(adapter);
            feedbacksRecyclerView.invalidate();
        } else {
            // With only notes shown, both feedback baselines are dropped, so hasUnsavedChanges
            // depends on the notes alone.
            this.feedbacks = null;
            this.adapter = null;
        }

        if (displayNotes) {
            this.notes = notes;

            // A null Notes or a null comment loads as an empty field, the same default
            // isPersonalNotesChanged uses, so a missing note does not count as a change.
            if (notes != null && notes.getComment() != null) {
                personalNotesEditText.setText(notes.getComment());
            } else {
                personalNotesEditText.setText("");
            }

            personalNotesEditText.setEnabled(true);
        }

        feedbacksSection.setVisibility(isOnlyDisplayPersonalNotes ? GONE : VISIBLE);
        personalNotesSection.setVisibility(displayNotes ? VISIBLE : GONE);
    }

    /**
     * For the three matching constants, exactly one badge is styled active and the other two
     * inactive; any other Badge constant leaves all three inactive. The argument is stored after
     * styling so the badge field matches what is shown.
     */
    public final void highlightBadge(Badge badge) {
        switch (badge) {
            case GOAL_ACHIEVED -> {
                styleBadge(badgeGoalAchieved, badgeGoalAchievedTitle, badgeGoalAchievedIcon, true);
                styleBadge(badgeStepToGoal, badgeStepToGoalTitle, badgeStepToGoalIcon, false);
                styleBadge(badgeLearningExperience, badgeLearningExperienceTitle, badgeLearningExperienceIcon, false);
            }
            case STEP_TO_GOAL -> {
                styleBadge(badgeGoalAchieved, badgeGoalAchievedTitle, badgeGoalAchievedIcon, false);
                styleBadge(badgeStepToGoal, badgeStepToGoalTitle, badgeStepToGoalIcon, true);
                styleBadge(badgeLearningExperience, badgeLearningExperienceTitle, badgeLearningExperienceIcon, false);
            }
            case LEARNING_EXPERIENCE -> {
                styleBadge(badgeGoalAchieved, badgeGoalAchievedTitle, badgeGoalAchievedIcon, false);
                styleBadge(badgeStepToGoal, badgeStepToGoalTitle, badgeStepToGoalIcon, false);
                styleBadge(badgeLearningExperience, badgeLearningExperienceTitle, badgeLearningExperienceIcon, true);
            }
            default -> {
                styleBadge(badgeGoalAchieved, badgeGoalAchievedTitle, badgeGoalAchievedIcon, false);
                styleBadge(badgeStepToGoal, badgeStepToGoalTitle, badgeStepToGoalIcon, false);
                styleBadge(badgeLearningExperience, badgeLearningExperienceTitle, badgeLearningExperienceIcon, false);
            }
        }

        this.badge = badge;
    }

    public final void setSaveEnabled(boolean enabled) {
        saveButton.setAlpha(enabled ? 1f : 0.4f);
        saveButton.setEnabled(enabled);
    }

    private void setBadgeEnabled(boolean enabled) {
        badgeGoalAchieved.setEnabled(enabled);
        badgeGoalAchieved.setAlpha(enabled ? 1f : 0.4f);
        badgeStepToGoal.setEnabled(enabled);
        badgeStepToGoal.setAlpha(enabled ? 1f : 0.4f);
        badgeLearningExperience.setEnabled(enabled);
        badgeLearningExperience.setAlpha(enabled ? 1f : 0.4f);
    }

    /**
     * Active means a white title and icon on the primary-blue rounded background; inactive means
     * gray text on a light-gray bordered background.
     */
    public final void styleBadge(LinearLayout button, TextView title, IconTextView icon, boolean isActive) {
        if (isActive) {
            title.setTextColor(context.getColor(R.color.white));
            icon.setTextColor(context.getColor(R.color.white));
            button.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_round_rect_primary_blue_12));
        } else {
            title.setTextColor(context.getColor(R.color.v4_text_gray));
            icon.setTextColor(context.getColor(R.color.v4_text_gray));
            button.setBackground(ContextCompat.getDrawable(this.context, R.drawable.bg_round_rect_border_light_gray_12));
        }
    }

    /**
     * A feedback change counts only when both records exist and are not equal by Feedbacks.equals;
     * otherwise the notes alone decide.
     */
    public final boolean hasUnsavedChanges() {
        final Feedbacks currentFeedbacks = buildFeedbacks();
        return (feedbacks != null && currentFeedbacks != null && !feedbacks.equals(currentFeedbacks)) || isPersonalNotesChanged();
    }

    /**
     * A null Notes, a null comment and null editor text all become an empty string, so an
     * untouched empty field matches a missing note.
     */
    public final boolean isPersonalNotesChanged() {
        final String originalNotes = this.notes != null && this.notes.getComment() != null ? this.notes.getComment() : "";
        final String currentNotes = personalNotesEditText.getText() != null ? personalNotesEditText.getText().toString() : "";
        return !originalNotes.equals(currentNotes);
    }

    /**
     * These labels are the exact strings buildFeedbacks switches on, so renaming one here alone
     * loses its flag on save; List.of fixes the nine items in display order.
     */
    public static List<FeedbackItem> createItems(Feedback feedback) {
        return List.of(
            new FeedbackItem("Start", feedback.start),
            new FeedbackItem("Turns", feedback.turns),
            new FeedbackItem("Underwaters", feedback.underWaters),
            new FeedbackItem("Technique", feedback.technique),
            new FeedbackItem("Head position", feedback.headPosition),
            new FeedbackItem("Kick", feedback.kick),
            new FeedbackItem("Pacing", feedback.pacing),
            new FeedbackItem("Tempo", feedback.tempo),
            new FeedbackItem("Finish", feedback.finish)
        );
    }

    /**
     * Returns null until a baseline and an adapter exist. Ids come from the baseline and the badge
     * from the highlighted one; each flag comes from the item with the matching label, or keeps
     * Feedback's default when no item matches.
     */
    public final Feedbacks buildFeedbacks() {
        if (feedbacks == null || adapter == null) return null;

        final Feedbacks updatedFeedbacks = new Feedbacks();
        updatedFeedbacks.setId(feedbacks.getId());
        updatedFeedbacks.setMeetId(feedbacks.getMeetId());
        updatedFeedbacks.setEventId(feedbacks.getEventId());
        updatedFeedbacks.setRoundId(feedbacks.getRoundId());
        updatedFeedbacks.setBadge(badge.getValue());

        final List<FeedbackItem> items = adapter.items;
        final Feedback feedback = new Feedback();

        for (FeedbackItem item : items) {
            // Matching is exact and case-sensitive: an item labelled "head position" would fall to
            // the default branch and be ignored.
            switch (item.text) {
                case "Start" -> feedback.start = item.checked;
                case "Turns" -> feedback.turns = item.checked;
                case "Underwaters" -> feedback.underWaters = item.checked;
                case "Technique" -> feedback.technique = item.checked;
                case "Head position" -> feedback.headPosition = item.checked;
                case "Kick" -> feedback.kick = item.checked;
                case "Pacing" -> feedback.pacing = item.checked;
                case "Tempo" -> feedback.tempo = item.checked;
                case "Finish" -> feedback.finish = item.checked;
                default -> { }
            }
        }

        updatedFeedbacks.setFeedback(feedback);
        return updatedFeedbacks;
    }

    public EditText getPersonalNotesEditText() {
        return personalNotesEditText;
    }

    public String getCurrentNotesText() {
        return personalNotesEditText.getText() != null ? personalNotesEditText.getText().toString() : "";
    }

    /**
     * Same result as buildFeedbacks, so it is null while only personal notes are shown.
     */
    public Feedbacks getCurrentFeedbacks() {
        return buildFeedbacks();
    }

    /**
     * Both buttons share the given listener through wrappers told apart by 0 for cancel and 1 for
     * save; calling again replaces both.
     */
    public void setOnActionButtonClickListener(ActionButtonListener listener) {
        cancelButton.setOnClickListener(new SaveClickListener(this, listener, 0));
        saveButton.setOnClickListener(new SaveClickListener(this, listener, 1));
    }

    /**
     * Uses this view's window token, so it can only close the keyboard while the view is attached;
     * a missing input service is skipped.
     */
    public final void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getWindowToken(), 0);
        }
    }
}
