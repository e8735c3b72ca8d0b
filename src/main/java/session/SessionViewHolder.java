package session;

/** The role DispatchFunction plays for a session row; it declares nothing of its own. */
public interface SessionViewHolder {
}
