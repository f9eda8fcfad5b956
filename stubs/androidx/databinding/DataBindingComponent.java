// Stand-in for androidx.databinding.DataBindingComponent (data binding runtime, not served): the binding adapters
// a data-binding mapper hands to the bindings it creates.
package androidx.databinding;

public interface DataBindingComponent {
}
