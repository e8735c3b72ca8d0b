package androidx.room;

import androidx.arch.core.util.Function;

import async.AsyncResult;

/**
 * A mapping function; kind picks it. Kinds 6 and 7: the result of changing a coach connection
 * (updated, or a user removed) becomes its success flag.
 */
public final class f0_2 implements Function {

    public final int kind;

    public f0_2(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (kind) {
            default: {
                AsyncResult result = (AsyncResult) input;
                return result != null && Boolean.TRUE.equals(result.first);
            }
        }
    }
}
