// Stands in for the AndroidX data-binding runtime (the generated androidx.databinding.DataBindingComponent), which no registry serves.
package androidx.databinding;

/** Holder of instance binding adapters; this app's adapters are all static, so it has no members. */
public interface DataBindingComponent {
}
