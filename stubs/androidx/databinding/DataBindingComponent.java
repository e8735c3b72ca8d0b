// Stand-in for androidx.databinding:databinding-runtime (not served here): the component handed to the generated bindings.
package androidx.databinding;

/** Supplies binding adapters to generated bindings; the search bindings use none. */
public interface DataBindingComponent {
}
