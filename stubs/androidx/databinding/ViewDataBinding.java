// Stand-in for androidx.databinding.ViewDataBinding (data binding runtime, not served): the binding of one layout.
package androidx.databinding;

public abstract class ViewDataBinding {
}
