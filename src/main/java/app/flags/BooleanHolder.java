/*
 * Immutable wrapper carrying a single boolean flag, fixed at construction.
 */
package app.flags;

public final class BooleanHolder
{
    public final boolean enabled;

    public BooleanHolder(boolean enabled) { this.enabled = enabled; }
}
