/*
 * Receives the address list a connection dialog submits, extra addresses first and the main one
 * last.
 */
package app.feedback.ui;

import java.util.ArrayList;

public interface EmailSubmitListener {
    void onEmailsSubmitted(ArrayList<String> emails);
}
