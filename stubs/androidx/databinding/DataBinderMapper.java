// Stand-in for androidx.databinding.DataBinderMapper (data binding runtime, not served): maps a layout to its
// generated binding. These members answer as a mapper that has no bound layouts, as the data-binding compiler
// generates it for a module without any (lanvomex.common.DataBinderMapperImpl); a mapper with layouts overrides them.
package androidx.databinding;

import android.view.View;

import java.util.Collections;
import java.util.List;

public abstract class DataBinderMapper {
    // The binding for a view inflated from layoutId; null when layoutId is no bound layout of this mapper.
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        return null;
    }

    // The same for a layout with a merge root (several root views).
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }

    // The layout id for a root view's tag ("layout/name_0"); 0 when the tag is no bound layout of this mapper.
    public int getLayoutId(String tag) {
        return 0;
    }

    // The name of a BR field id; null when this mapper has no such id.
    public String convertBrIdToString(int id) {
        return null;
    }

    // The mappers of the modules this one depends on.
    public List<DataBinderMapper> collectDependencies() {
        return Collections.emptyList();
    }
}
