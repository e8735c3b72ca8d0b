package kotlin.reflect.jvm.internal.impl.descriptors.impl;

/** Stands for kotlin-reflect's property descriptor: N and O the receiver parameters, s whether it is mutable. */
public abstract class i0_2 {
    public Object N;
    public Object O;
    public boolean s;
}
