package ke;

/** Stands for kotlin-reflect's class id; getPackageFqName gives its package. */
public interface b_2 {
    FqName getPackageFqName();
}
