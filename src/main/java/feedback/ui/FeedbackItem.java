/*
 * Holds one feedback row: its label and a three-state mark, where true shows strength, false need
 * discussion and null unmarked.
 */
package feedback.ui;

public final class FeedbackItem {
    public final String text;
    public Boolean checked;

    public FeedbackItem(String text, Boolean checked) {
        this.text = text;
        this.checked = checked;
    }
}
