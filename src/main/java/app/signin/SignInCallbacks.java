/*
 * Declares the three outcomes a sign-in flow reports: cancel, failure and success.
 */
package app.signin;

public interface SignInCallbacks {
    void onCancel();

    void onFailure();

    void onSuccess();
}
