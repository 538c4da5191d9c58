package androidx.databinding;

/**
 * The component passed to the bindings (what the data-binding compiler generates). The app
 * declares no binding adapters of its own, so it has no methods.
 */
public interface DataBindingComponent {
}
