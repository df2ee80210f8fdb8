/*
 * Holds a final reference to each view of veyetals_activity that has an id or a binding
 * expression, plus the bindable view model. A concrete subclass finds these views in the inflated
 * root, hands them to the constructor, and implements setViewModel to push the model into them.
 * Callers read the views from the public fields and read the model back through getViewModel.
 */
package app.vitals.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.camera.session.VitalsViewModel;

/**
 * Base binding of veyetals_activity. It holds the views that have an id or a binding expression
 * and the bindable viewModel; the subclasses bind the view model to them.
 */
public abstract class MeasureBindingBase extends ViewDataBinding {
    @NonNull
    public final ImageView btnBack;
    @NonNull
    public final Button btnPrimary;
    @NonNull
    public final Button btnSecondary;
    @NonNull
    public final ConstraintLayout clResult;
    @NonNull
    public final ConstraintLayout clVitals;
    @NonNull
    public final ConstraintLayout previewContainer;
    @NonNull
    public final View faceTracker;
    @NonNull
    public final LinearLayout llVitalsRowThird;
    @NonNull
    public final LinearLayout llHr;
    @NonNull
    public final LinearLayout llHrv;
    @NonNull
    public final LinearLayout llVitalsRowFirst;
    @NonNull
    public final LinearLayout llVitalsRowSecond;
    @NonNull
    public final LinearLayout llStress;
    @NonNull
    public final TextView tvUnauthorized;
    @NonNull
    public final ConstraintLayout clStatus;
    @NonNull
    public final ProgressBar pbInitializing;
    @NonNull
    public final ConstraintLayout clRoot;
    @NonNull
    public final TextView tvBp;
    @NonNull
    public final TextView tvCounter;
    @NonNull
    public final TextView tvHr;
    @NonNull
    public final TextView tvHrv;
    @NonNull
    public final TextView tvChannelName;
    @NonNull
    public final TextView tvO2;
    @NonNull
    public final TextView tvRr;
    @NonNull
    public final TextView tvStress;
    @NonNull
    public final View analysisProgress;
    @NonNull
    public final FrameLayout progressTrack;
    /**
     * A CameraX PreviewView, whose surface provider a camera preview can draw into.
     */
    @NonNull
    public final PreviewView viewFinder;

    @Bindable
    protected VitalsViewModel mViewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable fields the subclass tracks. Each
     * view argument is stored unchanged in the field of the same name.
     */
    protected MeasureBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView btnBack, Button btnPrimary, Button btnSecondary, ConstraintLayout clResult,
            ConstraintLayout clVitals, ConstraintLayout previewContainer, View faceTracker,
            LinearLayout llVitalsRowThird, LinearLayout llHr, LinearLayout llHrv,
            LinearLayout llVitalsRowFirst, LinearLayout llVitalsRowSecond, LinearLayout llStress,
            TextView tvUnauthorized, ConstraintLayout clStatus, ProgressBar pbInitializing,
            ConstraintLayout clRoot, TextView tvBp, TextView tvCounter, TextView tvHr, TextView tvHrv,
            TextView tvChannelName, TextView tvO2, TextView tvRr, TextView tvStress,
            View analysisProgress, FrameLayout progressTrack, PreviewView viewFinder) {
        // The parent constructor runs first, as Java requires, so the view fields are still unset
        // while it runs.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.btnPrimary = btnPrimary;
        this.btnSecondary = btnSecondary;
        this.clResult = clResult;
        this.clVitals = clVitals;
        this.previewContainer = previewContainer;
        this.faceTracker = faceTracker;
        this.llVitalsRowThird = llVitalsRowThird;
        this.llHr = llHr;
        this.llHrv = llHrv;
        this.llVitalsRowFirst = llVitalsRowFirst;
        this.llVitalsRowSecond = llVitalsRowSecond;
        this.llStress = llStress;
        this.tvUnauthorized = tvUnauthorized;
        this.clStatus = clStatus;
        this.pbInitializing = pbInitializing;
        this.clRoot = clRoot;
        this.tvBp = tvBp;
        this.tvCounter = tvCounter;
        this.tvHr = tvHr;
        this.tvHrv = tvHrv;
        this.tvChannelName = tvChannelName;
        this.tvO2 = tvO2;
        this.tvRr = tvRr;
        this.tvStress = tvStress;
        this.analysisProgress = analysisProgress;
        this.progressTrack = progressTrack;
        this.viewFinder = viewFinder;
    }

    /**
     * An implementation has to store the model in mViewModel, because getViewModel reads only that
     * field.
     */
    public abstract void setViewModel(@Nullable VitalsViewModel viewModel);

    /**
     * Null until setViewModel stores a model.
     */
    @Nullable
    public VitalsViewModel getViewModel() {
        return mViewModel;
    }
}
