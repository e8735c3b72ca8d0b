package androidx.fragment.app;

/** A fragment transition record. */
public class m_2 {
    /** Whether the transition is a pop. */
    public boolean o;
}
