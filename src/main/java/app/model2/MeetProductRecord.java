package app.model2;

/**
 * A meet's product as the swim details keep it. The mapper reads the product's fields but keeps
 * none of them, so the record holds nothing.
 */
public final class MeetProductRecord {
}
