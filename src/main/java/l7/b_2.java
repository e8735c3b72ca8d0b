package l7;

/** Encodes bitmap resources to a file. */
public interface b_2 extends c7.i_2<Object> {
}
