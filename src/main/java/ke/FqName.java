package ke;

/** Stands for kotlin-reflect's fully qualified name. */
public final class FqName {
    public final String a;

    public FqName(String name) {
        this.a = name;
    }

    @Override
    public String toString() {
        return a;
    }
}
