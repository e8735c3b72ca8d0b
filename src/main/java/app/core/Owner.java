package app.core;

/**
 * The owner app.sync.BlockCounter is built with; it names no members.
 */
public interface Owner {
}
