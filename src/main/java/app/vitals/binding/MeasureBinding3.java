/*
 * Binds a measurement screen's views to five LiveData values of a FingerScannerViewModel: a
 * light-weight flag, a status, a message, seconds left and a finger-detected flag. Every change
 * becomes a bit in one dirty mask guarded by synchronized(this). setViewModel, invalidateAll and
 * the per-slot change handlers set bits and ask for a rebind. executeBindings then takes and
 * clears the mask, reads only the dirty sources, and applies the matching view properties. Status
 * drives most visibilities, the primary button text, the margins and a text color. The other four
 * values drive three rows' visibility, the counter text, the channel text and the preview card's
 * color.
 */
package app.vitals.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import app.binding.ImageUtilsKt;
import app.camera.session.FingerScannerViewModel;

import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.VitalsStatus;

/**
 * Layout views reach this class as constructor arguments to the superclass, and the view model as
 * a field set through setViewModel. The mask bits are 0x1 to 0x10 for the five LiveData slots,
 * 0x20 for the view model, and 0x40 for a full invalidate.
 */
public class MeasureBinding3 extends MeasureBinding {

    /**
     * Maps view ids to slots 15 to 26 of the bindings array, so mapBindings can place views found
     * by id. Slots 0 to 14 hold views found by layout tag instead.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.viewFinder, 15);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.btn_back, 16);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.v_progress, 17);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.ll_hr, 18);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.tv_hr, 19);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.ll_hrv, 20);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.tv_hrv, 21);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.tv_o2, 22);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.tv_resp, 23);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.tv_bp, 24);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.ll_stress, 25);
        sViewsWithIds.put(com.pelnoria.rppg_veyetals.R.id.tv_stress, 26);
    }

    /**
     * Collects all 27 views in one walk of the hierarchy, then hands the array to the other
     * constructor.
     */
    public MeasureBinding3(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }
    public MeasureBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 5 is the number of LiveData slots this binding observes, matching localFieldId 0 to
        // 4 in onFieldChange. The array indexes must stay in step with the superclass parameter
        // order and with sViewsWithIds.
        super(bindingComponent, root, 5
            , (android.widget.ImageView) bindings[16]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[17]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.camera.view.PreviewView) bindings[15]
            , (androidx.cardview.widget.CardView) bindings[1]
            );
        // Each tag-located view has its tag cleared once mapped, so the tags serve only for
        // lookup.
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.clResult.setTag(null);
        this.clVitals.setTag(null);
        this.llVitalsRowThird.setTag(null);
        this.llVitalsRowFirst.setTag(null);
        this.llVitalsRowSecond.setTag(null);
        this.tvUnauthorized.setTag(null);
        this.clStatus.setTag(null);
        this.pbInitializing.setTag(null);
        this.clRoot.setTag(null);
        this.tvCounter.setTag(null);
        this.tvChannelName.setTag(null);
        this.progressTrack.setTag(null);
        this.previewContainer.setTag(null);
        // Attaches this binding to the root view, so the binding can be found again from its root.
        setRootTag(root);
        // The field initializer for mDirtyFlags (all ones) runs after super returns. This call
        // then replaces it with 0x40 and schedules the first full bind.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs: any pending bits are replaced by 0x40. This works because 0x40 is
     * inside every section mask (0x61, 0x62, 0x64, 0x68, 0x70), so the next pass recomputes
     * everything anyway.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        requestRebind();
    }

    /**
     * Reports true whenever any bit is set, including a lone 0x20 from setViewModel or a LiveData
     * bit. The check is made under the same lock that writers use.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns false for any other id so the caller knows this layout has no such variable. The
     * cast throws ClassCastException if an object of another type is passed for id 1.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 1 is the id of the viewModel variable
        if (1 == variableId) {
            setViewModel((app.camera.session.FingerScannerViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the field before marking 0x20. A pass that sees the bit therefore also sees the new
     * model, since executeBindings reads this.viewModel after taking the mask.
     */
    @Override
    public void setViewModel(@Nullable app.camera.session.FingerScannerViewModel ViewModel) {
        this.viewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        // Property id 1 is the same id setVariable accepts, so observers of this binding learn
        // that the view model changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot given to updateLiveDataRegistration in executeBindings: 0
     * isLightWeight, 1 status, 2 message, 3 secondsLeft, 4 fingerDetected. Each slot maps to one
     * dirty bit, from 0x1 up to 0x10. Unknown ids return false and cause no rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLightWeight((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelStatus((androidx.lifecycle.MutableLiveData<com.pelnoria.rppg_veyetals.models.VitalsStatus>) object, fieldId);
            case 2 :
                return onChangeViewModelMessage((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelSecondsLeft((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeViewModelFingerDetected((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }
    /**
     * Only fieldId 0 marks the slot dirty and returns true; any other fieldId returns false and
     * leaves the mask unchanged. The four handlers below follow the same pattern with bits 0x2,
     * 0x4, 0x8 and 0x10.
     */
    private boolean onChangeViewModelIsLightWeight(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLightWeight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.MutableLiveData<com.pelnoria.rppg_veyetals.models.VitalsStatus> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelMessage(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelMessage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelSecondsLeft(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelSecondsLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelFingerDetected(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelFingerDetected, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs in three phases: snapshot the mask, compute values for each dirty group, then apply
     * them to views. Each group is gated by its own bit or'd with 0x20 and 0x40, so replacing the
     * view model or invalidating refreshes all five groups.
     */
    @Override
    public void executeBindings() {
        // The mask is copied and zeroed under the lock. A LiveData change that arrives during this
        // pass sets fresh bits, which the next pass handles instead of losing them.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<Boolean> viewModelIsLightWeight = null;
        MutableLiveData<VitalsStatus> viewModelStatus = null;
        MutableLiveData<String> viewModelMessage = null;
        MutableLiveData<Integer> viewModelSecondsLeft = null;
        MutableLiveData<Boolean> viewModelFingerDetected = null;
        Boolean viewModelIsLightWeightGetValue = null;
        VitalsStatus viewModelStatusGetValue = null;
        String viewModelMessageGetValue = null;
        Integer viewModelSecondsLeftGetValue = null;
        Boolean viewModelFingerDetectedGetValue = null;
        String viewModelSecondsLeftGetValueToString = null;
        boolean viewModelStatusProcessingVideo = false;
        boolean viewModelStatusInitializing = false;
        boolean viewModelStatusError = false;
        boolean viewModelStatusUnauthorized = false;
        boolean viewModelStatusComplete = false;
        boolean viewModelStatusCountdown = false;
        boolean viewModelStatusCompleteOrError = false;
        boolean viewModelStatusCompleteOrProcessingVideo = false;
        boolean viewModelStatusInitializingOrCountdown = false;
        boolean viewModelStatusErrorInitializingOrCountdown = false;
        boolean viewModelStatusUnauthorizedErrorInitializingOrCountdown = false;
        int viewModelIsLightWeightViewGONEViewVISIBLE = 0;
        int viewModelStatusInitializingViewVISIBLEViewGONE = 0;
        int viewModelStatusUnauthorizedViewVISIBLEViewGONE = 0;
        int viewModelStatusCompleteViewVISIBLEViewGONE = 0;
        int viewModelStatusCountdownViewVISIBLEViewGONE = 0;
        int viewModelStatusCompleteOrErrorViewVISIBLEViewGONE = 0;
        int viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE = 0;
        int viewModelStatusUnauthorizedErrorInitializingOrCountdownViewVISIBLEViewGONE = 0;
        int tvChannelNameTextColor = 0;
        int previewContainerBackgroundColor = 0;
        float tvChannelNameMarginStart = 0;
        float clResultMarginBottom = 0;
        float previewContainerVerticalMargin = 0;
        String btnPrimaryText = null;
        // Read once into a local so every group in this pass uses the same view model, even if
        // setViewModel runs concurrently.
        FingerScannerViewModel viewModel = this.viewModel;

        // 0x7f is the union of all seven input bits. When none is set, every compute block is
        // skipped and the locals keep their defaults.
        if ((dirtyFlags & 0x7fL) != 0) {
            // 0x61 is isLightWeight (0x1), view model (0x20) or invalidate (0x40).
            if ((dirtyFlags & 0x61L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLightWeight
                        viewModelIsLightWeight = viewModel.isLightWeight;
                    }
                    // Called even when the model is null, so slot 0 always reflects the LiveData
                    // of the current model. A new model's LiveData replaces the old one in this
                    // slot.
                    updateLiveDataRegistration(0, viewModelIsLightWeight);

                    if (viewModelIsLightWeight != null) {
                        // read viewModel.isLightWeight.getValue()
                        viewModelIsLightWeightGetValue = viewModelIsLightWeight.getValue();
                    }
                    // A null value unboxes to false. So when isLightWeight has no value yet, the dots
                    // row, message text and thumbnail row are shown.
                    boolean safeUnboxViewModelIsLightWeightGetValue = safeUnbox(viewModelIsLightWeightGetValue);
                    if ((dirtyFlags & 0x61L) != 0) {
                        if (safeUnboxViewModelIsLightWeightGetValue) {
                                dirtyFlags |= 0x10000L;
                        }
                        else {
                                dirtyFlags |= 0x8000L;
                        }
                    }

                    // read viewModel.isLightWeight.getValue() ? View.GONE : View.VISIBLE
                    viewModelIsLightWeightViewGONEViewVISIBLE = (safeUnboxViewModelIsLightWeightGetValue) ? (android.view.View.GONE) : (android.view.View.VISIBLE);
            }
            // 0x62 covers status (0x2), view model and invalidate; every status-derived value
            // below is recomputed together.
            if ((dirtyFlags & 0x62L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.status;
                    }
                    updateLiveDataRegistration(1, viewModelStatus);

                    if (viewModelStatus != null) {
                        // read viewModel.status.getValue()
                        viewModelStatusGetValue = viewModelStatus.getValue();
                    }

                    // A null status makes all six comparisons false. The result is the same as an
                    // unknown state: every status-gated view is GONE, and the primary button shows
                    // the restart string.
                    viewModelStatusProcessingVideo = (viewModelStatusGetValue) == (VitalsStatus.ProcessingVideo);
                    viewModelStatusInitializing = (viewModelStatusGetValue) == (VitalsStatus.Initializing);
                    viewModelStatusError = (viewModelStatusGetValue) == (VitalsStatus.Error);
                    viewModelStatusUnauthorized = (viewModelStatusGetValue) == (VitalsStatus.Unauthorized);
                    viewModelStatusComplete = (viewModelStatusGetValue) == (VitalsStatus.Complete);
                    viewModelStatusCountdown = (viewModelStatusGetValue) == (VitalsStatus.Countdown);
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelStatusProcessingVideo) {
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x800000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelStatusInitializing) {
                            dirtyFlags |= 0x400L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x20000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelStatusError) {
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelStatusUnauthorized) {
                            dirtyFlags |= 0x1000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelStatusComplete) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x40000000L;
                            dirtyFlags |= 0x40000000000L;
                            dirtyFlags |= 0x100000000000L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x20000000000L;
                            dirtyFlags |= 0x80000000000L;
                    }
                }
                if ((dirtyFlags & 0x62L) != 0) {
                    if (viewModelStatusCountdown) {
                            dirtyFlags |= 0x400000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000000L;
                            dirtyFlags |= 0x2000000000L;
                    }
                }

                    // With Initializing, the progress bar shows and the channel text gets the
                    // margin_small start margin; with any other status, the margin is zero.
                    viewModelStatusInitializingViewVISIBLEViewGONE = (viewModelStatusInitializing) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    tvChannelNameMarginStart = (viewModelStatusInitializing) ? (tvChannelName.getResources().getDimension(R.dimen.margin_small)) : (tvChannelName.getResources().getDimension(R.dimen.zero));
                    // framework color resource ids
                    tvChannelNameTextColor = (viewModelStatusError) ? (getColorFromResource(tvChannelName, 17170454)) : (getColorFromResource(tvChannelName, R.color.black));
                    viewModelStatusUnauthorizedViewVISIBLEViewGONE = (viewModelStatusUnauthorized) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // A Complete status removes the result panel's bottom margin. Every other
                    // status, including null, uses margin_large.
                    clResultMarginBottom = (viewModelStatusComplete) ? (clResult.getResources().getDimension(R.dimen.zero)) : (clResult.getResources().getDimension(R.dimen.margin_large));
                    viewModelStatusCompleteViewVISIBLEViewGONE = (viewModelStatusComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                    // With Complete, the primary button reads btn_save and the secondary button
                    // becomes visible; otherwise, the primary button reads the restart-measurement
                    // string.
                    btnPrimaryText = (viewModelStatusComplete) ? (btnPrimary.getResources().getString(R.string.btn_save)) : (btnPrimary.getResources().getString(R.string.btn_title_restart_measurement));
                    viewModelStatusCountdownViewVISIBLEViewGONE = (viewModelStatusCountdown) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
            }
            // 0x64 is message (0x4) with view model and invalidate; the value is passed on as is,
            // null included.
            if ((dirtyFlags & 0x64L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.message
                        viewModelMessage = viewModel.message;
                    }
                    updateLiveDataRegistration(2, viewModelMessage);

                    if (viewModelMessage != null) {
                        // read viewModel.message.getValue()
                        viewModelMessageGetValue = viewModelMessage.getValue();
                    }
            }
            // 0x68 is secondsLeft (0x8) with view model and invalidate.
            if ((dirtyFlags & 0x68L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.secondsLeft
                        viewModelSecondsLeft = viewModel.secondsLeft;
                    }
                    updateLiveDataRegistration(3, viewModelSecondsLeft);

                    if (viewModelSecondsLeft != null) {
                        // read viewModel.secondsLeft.getValue()
                        viewModelSecondsLeftGetValue = viewModelSecondsLeft.getValue();
                    }
                    // String concatenation turns a null Integer into the text "null" rather than
                    // throwing; a value of 12 becomes "12".
                    viewModelSecondsLeftGetValueToString = viewModelSecondsLeftGetValue + "";
            }
            // 0x70 is fingerDetected (0x10) with view model and invalidate. A null value unboxes
            // to false and selects the second color.
            if ((dirtyFlags & 0x70L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.fingerDetected
                        viewModelFingerDetected = viewModel.fingerDetected;
                    }
                    updateLiveDataRegistration(4, viewModelFingerDetected);

                    if (viewModelFingerDetected != null) {
                        // read viewModel.fingerDetected.getValue()
                        viewModelFingerDetectedGetValue = viewModelFingerDetected.getValue();
                    }
                    boolean safeUnboxViewModelFingerDetectedGetValue = safeUnbox(viewModelFingerDetectedGetValue);
                    if ((dirtyFlags & 0x70L) != 0) {
                        if (safeUnboxViewModelFingerDetectedGetValue) {
                                dirtyFlags |= 0x4000L;
                        }
                        else {
                                dirtyFlags |= 0x2000L;
                        }
                    }

                    // framework color resource ids
                    previewContainerBackgroundColor = (safeUnboxViewModelFingerDetectedGetValue) ? (getColorFromResource(previewContainer, 17170452)) : (getColorFromResource(previewContainer, 17170454));
            }
        }
        // The combined flags are built from the per-status booleans computed above, so this block
        // must follow that block. With status Countdown: InitializingOrCountdown is true,
        // CompleteOrError and CompleteOrProcessingVideo are false.
        if ((dirtyFlags & 0x62L) != 0) {

                viewModelStatusCompleteOrError = viewModelStatusComplete || viewModelStatusError;
                viewModelStatusCompleteOrProcessingVideo = viewModelStatusComplete || viewModelStatusProcessingVideo;
                viewModelStatusInitializingOrCountdown = viewModelStatusInitializing || viewModelStatusCountdown;
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModelStatusCompleteOrError) {
                        dirtyFlags |= 0x400000L;
                }
                else {
                        dirtyFlags |= 0x200000L;
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModelStatusCompleteOrProcessingVideo) {
                        dirtyFlags |= 0x10000000000L;
                }
                else {
                        dirtyFlags |= 0x8000000000L;
                }
            }
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModelStatusInitializingOrCountdown) {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x100000000L;
                }
                else {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x80000000L;
                }
            }

                viewModelStatusCompleteOrErrorViewVISIBLEViewGONE = (viewModelStatusCompleteOrError) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE = (viewModelStatusCompleteOrProcessingVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
                // The same value feeds both the top and the bottom margin of the preview.
                // Initializing and Countdown use margin_vlarge; every other status uses
                // margin_medium.
                previewContainerVerticalMargin = (viewModelStatusInitializingOrCountdown) ? (previewContainer.getResources().getDimension(R.dimen.margin_vlarge)) : (previewContainer.getResources().getDimension(R.dimen.margin_medium));
        }
        // Builds on InitializingOrCountdown, so it must come after the previous block.
        if ((dirtyFlags & 0x62L) != 0) {

                viewModelStatusErrorInitializingOrCountdown = viewModelStatusError || viewModelStatusInitializingOrCountdown;
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModelStatusErrorInitializingOrCountdown) {
                        dirtyFlags |= 0x4000000L;
                }
                else {
                        dirtyFlags |= 0x2000000L;
                }
            }
        }
        if ((dirtyFlags & 0x62L) != 0) {

                // True for Unauthorized, Error, Initializing or Countdown. This is the only flag
                // that shows the status panel; Complete, ProcessingVideo and null hide it.
                viewModelStatusUnauthorizedErrorInitializingOrCountdown = viewModelStatusUnauthorized || viewModelStatusErrorInitializingOrCountdown;
            if ((dirtyFlags & 0x62L) != 0) {
                if (viewModelStatusUnauthorizedErrorInitializingOrCountdown) {
                        dirtyFlags |= 0x1000000000L;
                }
                else {
                        dirtyFlags |= 0x800000000L;
                }
            }

                viewModelStatusUnauthorizedErrorInitializingOrCountdownViewVISIBLEViewGONE = (viewModelStatusUnauthorizedErrorInitializingOrCountdown) ? (android.view.View.VISIBLE) : (android.view.View.GONE);
        }
        // batch finished
        if ((dirtyFlags & 0x62L) != 0) {

                // Status views are written only in this phase, after all values are known.
                // Countdown, for example, shows the status panel and counter and hides the result,
                // vitals and progress track. Complete shows the result, vitals, track and
                // secondary button.
                TextViewBindingAdapter.setText(this.btnPrimary, btnPrimaryText);
                this.btnSecondary.setVisibility(viewModelStatusCompleteViewVISIBLEViewGONE);
                // These margin setters come from ImageUtilsKt and take a float in pixels, as
                // returned by getDimension.
                ImageUtilsKt.setLayoutMarginBottom(this.clResult, clResultMarginBottom);
                this.clResult.setVisibility(viewModelStatusCompleteOrErrorViewVISIBLEViewGONE);
                this.clVitals.setVisibility(viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE);
                this.tvUnauthorized.setVisibility(viewModelStatusUnauthorizedViewVISIBLEViewGONE);
                this.clStatus.setVisibility(viewModelStatusUnauthorizedErrorInitializingOrCountdownViewVISIBLEViewGONE);
                this.pbInitializing.setVisibility(viewModelStatusInitializingViewVISIBLEViewGONE);
                this.tvCounter.setVisibility(viewModelStatusCountdownViewVISIBLEViewGONE);
                ImageUtilsKt.setLayoutMarginStart(this.tvChannelName, tvChannelNameMarginStart);
                this.tvChannelName.setTextColor(tvChannelNameTextColor);
                // The progress track shares the vitals panel's visibility: both show only for
                // Complete or ProcessingVideo.
                this.progressTrack.setVisibility(viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE);
                ImageUtilsKt.setLayoutMarginBottom(this.previewContainer, previewContainerVerticalMargin);
                ImageUtilsKt.setLayoutMarginTop(this.previewContainer, previewContainerVerticalMargin);
        }
        // The three views follow isLightWeight inversely: they are hidden for a light-weight
        // scan.
        if ((dirtyFlags & 0x61L) != 0) {

                // All three rows take one computed value, so they always share a visibility.
                this.llVitalsRowThird.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
                this.llVitalsRowFirst.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
                this.llVitalsRowSecond.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x68L) != 0) {

                // Updated only when secondsLeft, the view model or the invalidate bit changed.
                // Status does not decide the text here, only the counter's visibility.
                TextViewBindingAdapter.setText(this.tvCounter, viewModelSecondsLeftGetValueToString);
        }
        if ((dirtyFlags & 0x64L) != 0) {

                // The message text and the channel text's color and margin are set in separate
                // groups. A message change alone leaves the status-driven styling as it is.
                TextViewBindingAdapter.setText(this.tvChannelName, viewModelMessageGetValue);
        }
        if ((dirtyFlags & 0x70L) != 0) {

                // Applies the color picked from fingerDetected. With no model or no value, the
                // card takes the not-detected color.
                this.previewContainer.setCardBackgroundColor(previewContainerBackgroundColor);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
}
