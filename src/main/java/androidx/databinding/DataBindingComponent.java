package androidx.databinding;

/**
 * The data-binding compiler's component interface; the app has no binding adapters of its own,
 * so it is empty.
 */
public interface DataBindingComponent {
}
