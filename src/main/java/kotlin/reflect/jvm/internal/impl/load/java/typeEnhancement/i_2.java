package kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement;

/** The enhancement of one predefined function: its return type and parameters. */
public final class i_2 {
    public final m_2 a;
    public final java.util.List<m_2> b;

    public i_2(m_2 returnInfo, java.util.List<m_2> parametersInfo) {
        this.a = returnInfo;
        this.b = parametersInfo;
    }
}
