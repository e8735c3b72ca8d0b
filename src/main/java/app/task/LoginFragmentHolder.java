package app.task;

/**
 * Holds an object for the code that [kind] names. Kind 17: the web login fragment whose auth
 * listener receives the code that the login page redirects with.
 */
public final class LoginFragmentHolder {

    public final Object fragment;
    public final int kind;

    public LoginFragmentHolder(Object fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }
}
