/*
 * Resolves binding classes for three layouts. getDataBinder turns an inflated root view and its
 * layout id into a binding, getLayoutId maps a root tag back to its layout, and
 * convertBrIdToString names the bindable ids.
 */
package androidx.databinding;

import android.view.View;

import com.pelnoria.rppg_veyetals.R;

import app.vitals.binding.CameraMeasureBindingImpl;
import app.vitals.binding.MeasureBinding4;
import app.vitals.binding.VitalsFragmentBinding;

/**
 * The mapper that DataBindingUtil loads by name; a Gradle build generates it. Each layout maps to
 * the fullest of its binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The tag on the layout's root decides the binding, so an untagged root cannot be bound.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // The layout id and the tag must both match; a tag from another layout falls through to
        // the exception below.
        if (layoutId == R.layout.veyetals_activity && "layout/veyetals_activity_0".equals(tag)) {
            return new MeasureBinding4(component, view);
        }
        if (layoutId == R.layout.camera_selection_activity && "layout/camera_selection_activity_0".equals(tag)) {
            return new CameraMeasureBindingImpl(component, view);
        }
        if (layoutId == R.layout.finger_scanner_activity && "layout/finger_scanner_activity_0".equals(tag)) {
            return new VitalsFragmentBinding(component, view);
        }
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    /**
     * Requests with several root views always get null.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/veyetals_activity_0".equals(tag)) {
            return R.layout.veyetals_activity;
        }
        if ("layout/camera_selection_activity_0".equals(tag)) {
            return R.layout.camera_selection_activity;
        }
        if ("layout/finger_scanner_activity_0".equals(tag)) {
            return R.layout.finger_scanner_activity;
        }
        // An unknown tag yields 0, which no layout resource id uses.
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // Id 1 is the viewModel variable and 0 is the catch-all; any other id has no name.
        return localId == 1 ? "viewModel" : localId == 0 ? "_all" : null;
    }
}
