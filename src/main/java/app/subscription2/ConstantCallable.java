/*
 * Returns a fixed empty value chosen by kind: null, Kotlin's shared empty list, set or map, or the
 * EmptyObject singleton.
 */
package app.subscription2;

import kotlin.collections.EmptyList;
import kotlin.collections.MapsKt;
import app.util.empty.EmptyObject;
import kotlin.collections.EmptySet;

import java.util.concurrent.Callable;

public final class ConstantCallable implements Callable {

    public final int kind;

    public ConstantCallable(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object call() {
        // Any kind outside 0 to 3, including negatives, falls to EmptyObject.INSTANCE.
        switch (kind) {
            case 0:
                return null;
            case 1:
                return EmptyList.INSTANCE;
            case 2:
                return EmptySet.INSTANCE;
            case 3:
                return MapsKt.emptyMap();
            default:
                return EmptyObject.INSTANCE;
        }
    }
}
