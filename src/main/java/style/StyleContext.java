package style;

/** The context an entry is handled in. */
public interface StyleContext {
}
