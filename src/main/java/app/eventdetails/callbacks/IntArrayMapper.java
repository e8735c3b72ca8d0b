/*
 * Packs a stored count and an incoming count into a three-slot int array. Slot 0 always holds the
 * stored value. Kind 0 puts the incoming count in slot 2 and any other kind puts it in slot 1, and
 * the unused slot stays 0.
 */
package app.eventdetails.callbacks;

import rx.functions.Func1;

public final class IntArrayMapper implements Func1 {
    public final int kind;
    public final Integer value;

    public IntArrayMapper(int kind, Integer value) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public final Object call(Object obj) {
        int count;
        switch (this.kind) {
            default:
                // Unboxes the incoming Integer, so a null item throws.
                count = (int) obj;
                int[] counts = new int[]{this.value.intValue(), count, 0};
                return counts;
            case 0:
                count = (int) obj;
                return new int[]{this.value.intValue(), 0, count};
        }
    }
}
