/*
 * Finds the generated binding for a layout by asking a flat list of mappers in turn: the app's own
 * mapper first, then each mapper it depends on, depth first. The first non-null binding wins.
 */
package androidx.databinding;

import android.view.View;

import com.tormetor.christmasphotoeditor.AppDataBinderMapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's mapper glue: the runtime asks this class, which asks the app's mapper and the mappers
 * it depends on, in that order.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    private final List<DataBinderMapper> mappers = new ArrayList<>();

    DataBinderMapperImpl() {
        add(new AppDataBinderMapper());
    }

    /**
     * Each mapper goes in before its dependencies, and each dependency's own dependencies follow
     * it, so the list order is a depth-first walk.
     */
    private void add(DataBinderMapper mapper) {
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            add(dependency);
        }
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, view, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        // Null when no mapper in the list knows this layout id.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, views, layoutId);
            if (binding != null) {
                return binding;
            }
        }
        return null;
    }
}
