/*
 * Static argument checks that throw with the caller's message, plus a null-aware equality test and
 * one shared EncoderBase instance.
 */
package app.subscription2;

import encoding.EncoderBase;

public abstract class Preconditions {

    public static final EncoderBase NO_OP_CONSUMER = new EncoderBase(24);

    public static boolean objectsEqual(Object Equals, Object compared) {
        // True when both are null or the same reference; a null first argument with a non-null
        // second gives false without calling equals.
        return Equals == compared || Equals != null && Equals.equals(compared);
    }

    public static void checkNotNull(Object object, String msg) {
        if (object == null) {
            throw new NullPointerException(msg);
        }
    }

    public static void checkPositive(int number, String order) {
        // Zero fails as well as negatives, e.g. checkPositive(0, "bufferSize") throws "bufferSize
        // > 0 required but it was 0".
        if (number <= 0) {
            throw new IllegalArgumentException(order + " > 0 required but it was " + number);
        }
    }

    public static void checkPositiveLong(long order, String msg) {
        if (order <= 0) {
            throw new IllegalArgumentException(msg + " > 0 required but it was " + order);
        }
    }

}
