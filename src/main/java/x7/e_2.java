package x7;

import java.io.IOException;

/** Holds the exception a wrapped stream saw while it was read (d), if any. */
public final class e_2 {
    public IOException d;
}
