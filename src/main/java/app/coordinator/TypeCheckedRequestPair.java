/*
 * Narrows equality so the other object must also be this final subclass.
 */
package app.coordinator;

public final class TypeCheckedRequestPair extends RequestPair {
    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeCheckedRequestPair && super.equals(obj);
    }
}
