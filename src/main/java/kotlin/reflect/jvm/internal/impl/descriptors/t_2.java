package kotlin.reflect.jvm.internal.impl.descriptors;

import java.util.List;

import kotlin.reflect.jvm.internal.impl.descriptors.annotations.Annotations;
import kotlin.reflect.jvm.internal.impl.name.Name;
import kotlin.reflect.jvm.internal.impl.types.KotlinType;

/**
 * The builder of a copy of a function descriptor, as the descriptor code calls it: each setter
 * returns the builder, and build() gives the copy.
 */
public interface t_2 {
    t_2 A(Annotations additionalAnnotations);

    t_2 C();

    t_2 a(List<Object> parameters);

    t_2 c(List<Object> parameters);

    t_2 e(ReceiverParameterDescriptor receiver);

    t_2 g();

    t_2 k();

    t_2 l(DescriptorVisibility visibility);

    t_2 m(Name name);

    t_2 n();

    t_2 r(Modality modality);

    t_2 s();

    t_2 t(KotlinType type);

    t_2 u();

    t_2 y(DeclarationDescriptor owner);

    t_2 z(CallableMemberDescriptor.Kind kind);

    FunctionDescriptor build();
}
