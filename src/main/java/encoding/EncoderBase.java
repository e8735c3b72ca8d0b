package encoding;

/**
 * An object chosen by kind. Kind 25 is LogDatabase's instance lock, used only as a monitor.
 */
public final class EncoderBase {
    public final int kind;

    public EncoderBase(int kind) {
        this.kind = kind;
    }
}
