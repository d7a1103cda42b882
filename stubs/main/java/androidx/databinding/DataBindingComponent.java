// Stands in for the DataBindingComponent interface the Android data-binding compiler generates
// for an app (no binding adapters here, so it has no members).
package androidx.databinding;

public interface DataBindingComponent {
}
