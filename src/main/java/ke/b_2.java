package ke;

/** Stands for kotlin-reflect's class id. */
public interface b_2 {
}
