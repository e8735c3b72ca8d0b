package yd;

/** Stands for kotlin-reflect's reflective Kotlin class; a is the Java class. */
public class b_2 {
    public Object a;
}
