/*
 * Data binding mapper for this module that knows no layouts of its own and passes every lookup on
 * to the base adapters mapper, which it lists as its dependency.
 */
package kr.co.sysavan.shapescolors_android;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    static {
        new SparseIntArray(0);
    }

    // No layouts of its own: every lookup misses, and the runtime asks the dependencies.
    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View view, int layoutId) {
        return null;
    }

    /**
     * The multi-view form misses in the same way.
     */
    @Override
    public androidx.databinding.ViewDataBinding getDataBinder(androidx.databinding.DataBindingComponent component, android.view.View[] views, int layoutId) {
        return null;
    }

    /**
     * 0 comes back for every tag, so no tag maps to a layout here.
     */
    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }

    @Override // androidx.databinding.DataBinderMapper
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity one, because the base adapters mapper is the only dependency.
        ArrayList<DataBinderMapper> arrayList = new ArrayList<>(1);
        arrayList.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return arrayList;
    }
}
