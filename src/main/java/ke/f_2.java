package ke;

/** Stands for kotlin-reflect's name; b gives it as a string. */
public interface f_2 {
    String b();
}
