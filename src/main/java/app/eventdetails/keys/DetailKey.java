/*
 * Base type for detail keys that makes each subclass define equals.
 */
package app.eventdetails.keys;

public abstract class DetailKey
{
    @Override
    public abstract boolean equals(Object o);
}
