/*
 * Binds a camera vitals screen to VitalsViewModel so that view visibility, texts, text colour and
 * start margins follow four LiveData values. A change arrives either through setViewModel or
 * through onFieldChange, which only sets bits in mDirtyFlags and returns. executeBindings later
 * takes those bits, re-reads only the affected LiveData, re-registers observers for them and
 * writes the new values into the views. Bit 0x20 (invalidateAll) and bit 0x10 (a new view model)
 * are part of every group mask, so either one forces a full pass. All reads and writes of
 * mDirtyFlags are done while holding the binding's monitor.
 */
package app.vitals.binding;

import app.camera.session.VitalsViewModel;
import app.binding.ImageUtilsKt;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.VitalsStatus;

/**
 * Data binding for the vitals measurement screen: watches four LiveData fields of VitalsViewModel
 * (isLightWeight, status, channelName, countDown) and pushes their values into visibility, text,
 * colour and margin of the views. All state changes go through mDirtyFlags; executeBindings
 * applies only the parts whose bits are set.
 */
public class VitalsBindingImpl extends MeasureBindingBase  {

    /**
     * Maps views that take part in no expression to fixed slots 14 to 26 of the bindings array, so
     * mapBindings can place them at known indexes for the constructor's casts.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewFinder, 14);
        sViewsWithIds.put(R.id.face_tracker, 15);
        sViewsWithIds.put(R.id.btn_back, 16);
        sViewsWithIds.put(R.id.v_progress, 17);
        sViewsWithIds.put(R.id.ll_hr, 18);
        sViewsWithIds.put(R.id.tv_hr, 19);
        sViewsWithIds.put(R.id.ll_hrv, 20);
        sViewsWithIds.put(R.id.tv_hrv, 21);
        sViewsWithIds.put(R.id.tv_o2, 22);
        sViewsWithIds.put(R.id.tv_resp, 23);
        sViewsWithIds.put(R.id.tv_bp, 24);
        sViewsWithIds.put(R.id.ll_stress, 25);
        sViewsWithIds.put(R.id.tv_stress, 26);
    }

    /**
     * The 27 passed to mapBindings is the size of the bindings array, one entry for each slot 0
     * through 26 that the second constructor reads.
     */
    public VitalsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 27, null, sViewsWithIds));
    }
    public VitalsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of observed local fields, which must equal the ids 0 to 3 used in
        // updateLiveDataRegistration and handled in onFieldChange.
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[16]
            , (android.widget.Button) bindings[13]
            , (android.widget.Button) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.constraintlayout.widget.ConstraintLayout) null
            , (android.view.View) bindings[15]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[25]
            , (android.widget.TextView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (android.widget.ProgressBar) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[26]
            , (android.view.View) bindings[17]
            , (android.widget.FrameLayout) bindings[6]
            , (androidx.camera.view.PreviewView) bindings[14]
            );
        // Each bound view's tag is reset to null after the view has been cast into its field.
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.clResult.setTag(null);
        this.clVitals.setTag(null);
        this.llHr.setTag(null);
        this.llHrv.setTag(null);
        this.llStress.setTag(null);
        this.tvUnauthorized.setTag(null);
        this.clStatus.setTag(null);
        this.pbInitializing.setTag(null);
        this.clRoot.setTag(null);
        this.tvCounter.setTag(null);
        this.tvChannelName.setTag(null);
        this.progressTrack.setTag(null);
        // Links the root view to this binding object before the first bind is requested.
        setRootTag(root);
        // Without this call the views would keep their layout defaults until some LiveData
        // changed, because no dirty bit would be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the value rather than OR-ing into it. Nothing is lost, because
                // 0x20 lies inside each group mask (0x31, 0x32, 0x34, 0x38), so the next
                // executeBindings runs all four groups.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Any set bit counts as pending, including the all-ones starting value of mDirtyFlags and
        // bits that have been set but not yet consumed.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one accepted. Any other id returns false and leaves the view
        // model and flags unchanged, so a caller can tell that the variable does not belong to
        // this layout.
        if (1 == variableId) {
            setViewModel((VitalsViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable VitalsViewModel ViewModel) {
        // A null view model is allowed: executeBindings then reads no LiveData, registers null for
        // all four ids and binds defaults. With those defaults the heart-rate rows are visible and
        // every status-driven view except btnPrimary is GONE.
        this.mViewModel = ViewModel;
        synchronized(this) {
                // Bit 0x10 lies in every group mask, so swapping the view model re-reads all four
                // LiveData and moves the observers to the new instances.
                mDirtyFlags |= 0x10L;
        }
        // Property id 1 matches the id accepted in setVariable, so listeners on this binding learn
        // that the view model changed before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids here must match the ids used in updateLiveDataRegistration calls: 0
        // isLightWeight, 1 status, 2 channelName, 3 countDown. An unknown id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLightWeight((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelStatus((androidx.lifecycle.MutableLiveData<VitalsStatus>) object, fieldId);
            case 2 :
                return onChangeViewModelChannelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelThreshold((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        // Returning false tells the caller that nothing was marked dirty, so no rebind follows
        // from this event.
        return false;
    }
    private boolean onChangeViewModelIsLightWeight(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLightWeight, int fieldId) {
        // Only fieldId 0 marks a change. Each of the four handlers below sets one distinct bit,
        // 0x1 through 0x8, in the order of the local ids 0 through 3.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelStatus(androidx.lifecycle.MutableLiveData<VitalsStatus> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModelChannelName(androidx.lifecycle.MutableLiveData<java.lang.String> ViewModelChannelName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Despite its name, this handler serves local id 3, the countDown LiveData, and sets bit 0x8
     * that feeds the tvCounter text group.
     */
    private boolean onChangeViewModelThreshold(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelThreshold, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in three stages. It takes a snapshot of the dirty bits, then computes values for each
     * dirty group (isLightWeight 0x31, status 0x32, channelName 0x34, countDown 0x38), and last
     * writes to the views only under the same masks. A value is therefore never applied unless it
     * was computed in this pass.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // The bits are copied and cleared under the lock, so a change that arrives while views are
        // being updated sets a fresh bit in mDirtyFlags for a later pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean viewModelIsLightWeightGetValue = null;
        java.lang.String viewModelChannelNameGetValue = null;
        androidx.lifecycle.MutableLiveData<VitalsStatus> viewModelStatus = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelChannelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelThreshold = null;
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLightWeight = null;
        java.lang.Integer viewModelThresholdGetValue = null;
        java.lang.String viewModelThresholdGetValueJavaLangStringEmpty = null;
        VitalsStatus viewModelStatusGetValue = null;
        boolean viewModelIsLightWeightGetValueKotlinBooleanFalse = false;
        int viewModelIsLightWeightViewGONEViewVISIBLE = 0;
        boolean viewModelStatusEqualsProcessingVideo = false;
        boolean viewModelStatusEqualsInitializing = false;
        boolean viewModelStatusEqualsError = false;
        boolean viewModelStatusEqualsUnauthorized = false;
        boolean viewModelStatusEqualsComplete = false;
        boolean viewModelStatusEqualsCountdown = false;
        boolean viewModelStatusCompleteOrError = false;
        boolean viewModelStatusCompleteOrProcessingVideo = false;
        boolean viewModelStatusInitializingOrCountdown = false;
        boolean viewModelStatusErrorInitializingOrCountdown = false;
        boolean viewModelStatusUnauthorizedErrorInitializingOrCountdown = false;
        int rlWaitingViewVISIBLEViewGONE = 0;
        float tvMsgHrDimenMarginSmallDimenZero = 0;
        int tvMsgHrColorRedColorBlack = 0;
        int rlNoPermissionViewVISIBLEViewGONE = 0;
        float clContentDimenZeroDimenMarginLarge = 0;
        int btnStopViewVISIBLEViewGONE = 0;
        java.lang.String btnStartStringBtnSaveStringBtnTitleRestartMeasurement = null;
        int tvMsgViewVISIBLEViewGONE = 0;
        int clContentViewVISIBLEViewGONE = 0;
        int clInfoViewVISIBLEViewGONE = 0;
        int rlProcessingViewVISIBLEViewGONE = 0;
        // The view model is read once into a local so that a concurrent setViewModel cannot swap
        // it between groups during one pass.
        VitalsViewModel viewModel = mViewModel;

        // flags above 0x20 only record which branch was taken
        if ((dirtyFlags & 0x3fL) != 0) {
            // Mask 0x31 combines the isLightWeight bit, the view-model bit and the invalidate-all
            // bit.
            if ((dirtyFlags & 0x31L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isLightWeight
                    viewModelIsLightWeight = viewModel.isLightWeight;
                }
                // Registration happens even when viewModel is null, passing a null LiveData, so
                // the observer for id 0 always follows the current view model's field.
                updateLiveDataRegistration(0, viewModelIsLightWeight);
                if (viewModelIsLightWeight != null) {
                    // viewModel.isLightWeight.getValue()
                    viewModelIsLightWeightGetValue = viewModelIsLightWeight.getValue();
                }
                // A null or unset LiveData value unboxes to false. Heart-rate rows then stay
                // VISIBLE until isLightWeight becomes true.
                viewModelIsLightWeightGetValueKotlinBooleanFalse = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLightWeightGetValue);
                if((dirtyFlags & 0x31L) != 0) {
                    if(viewModelIsLightWeightGetValueKotlinBooleanFalse) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                // Light weight true hides llHr, llHrv and llStress; false or null shows them.
                viewModelIsLightWeightViewGONEViewVISIBLE = ((viewModelIsLightWeightGetValueKotlinBooleanFalse) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            }
            // Mask 0x32 covers status. If status or its value is null, all six comparisons below
            // are false, which is the same as a status that matches none of the listed constants.
            if ((dirtyFlags & 0x32L) != 0) {
                if (viewModel != null) {
                    // read viewModel.status
                    viewModelStatus = viewModel.status;
                }
                updateLiveDataRegistration(1, viewModelStatus);
                if (viewModelStatus != null) {
                    // viewModel.status.getValue()
                    viewModelStatusGetValue = viewModelStatus.getValue();
                }
                // The comparisons use reference equality on the enum constants, so at most one of
                // the six can be true in a pass.
                viewModelStatusEqualsProcessingVideo = (viewModelStatusGetValue) == (VitalsStatus.ProcessingVideo);
                viewModelStatusEqualsInitializing = (viewModelStatusGetValue) == (VitalsStatus.Initializing);
                viewModelStatusEqualsError = (viewModelStatusGetValue) == (VitalsStatus.Error);
                viewModelStatusEqualsUnauthorized = (viewModelStatusGetValue) == (VitalsStatus.Unauthorized);
                viewModelStatusEqualsComplete = (viewModelStatusGetValue) == (VitalsStatus.Complete);
                viewModelStatusEqualsCountdown = (viewModelStatusGetValue) == (VitalsStatus.Countdown);
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusEqualsProcessingVideo) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusEqualsInitializing) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusEqualsError) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusEqualsUnauthorized) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusEqualsComplete) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x2000000000L;
                            dirtyFlags |= 0x8000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x1000000000L;
                            dirtyFlags |= 0x4000000000L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusEqualsCountdown) {
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x100000000L;
                    }
                }
                // The progress bar pbInitializing is visible only while the status is
                // Initializing. Every other status, or null, gives GONE.
                rlWaitingViewVISIBLEViewGONE = ((viewModelStatusEqualsInitializing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Both dimensions are read through tvChannelName's resources as pixel values.
                // Initializing gives margin_small, and any other status gives zero.
                tvMsgHrDimenMarginSmallDimenZero = ((viewModelStatusEqualsInitializing) ? (this.tvChannelName.getResources().getDimension(R.dimen.margin_small)) : (this.tvChannelName.getResources().getDimension(R.dimen.zero)));
                // Error gives the platform's light red, and every other status gives the app's
                // black, so the channel name turns red only on Error.
                tvMsgHrColorRedColorBlack = ((viewModelStatusEqualsError) ? (getColorFromResource(this.tvChannelName, android.R.color.holo_red_light)) : (getColorFromResource(this.tvChannelName, R.color.black)));
                rlNoPermissionViewVISIBLEViewGONE = ((viewModelStatusEqualsUnauthorized) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Complete removes the result area's start margin (zero), while all other statuses
                // keep margin_large. The value is applied even when clResult is GONE.
                clContentDimenZeroDimenMarginLarge = ((viewModelStatusEqualsComplete) ? (this.clResult.getResources().getDimension(R.dimen.zero)) : (this.clResult.getResources().getDimension(R.dimen.margin_large)));
                btnStopViewVISIBLEViewGONE = ((viewModelStatusEqualsComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // Complete turns the primary button into the save action. Any other status,
                // including null, shows the restart-measurement text. For example, Countdown gives
                // btn_title_restart_measurement.
                btnStartStringBtnSaveStringBtnTitleRestartMeasurement = ((viewModelStatusEqualsComplete) ? (this.btnPrimary.getResources().getString(R.string.btn_save)) : (this.btnPrimary.getResources().getString(R.string.btn_title_restart_measurement)));
                // The countDown message is visible only during Countdown. Its text is still
                // updated by the 0x38 group in any status.
                tvMsgViewVISIBLEViewGONE = ((viewModelStatusEqualsCountdown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Mask 0x34 only reads channelName here. The text is written later at the apply step
            // under the same mask, and a null value is passed on as null text.
            if ((dirtyFlags & 0x34L) != 0) {
                if (viewModel != null) {
                    // read viewModel.channelName
                    viewModelChannelName = viewModel.channelName;
                }
                updateLiveDataRegistration(2, viewModelChannelName);
                if (viewModelChannelName != null) {
                    // viewModel.channelName.getValue()
                    viewModelChannelNameGetValue = viewModelChannelName.getValue();
                }
            }
            // Mask 0x38 covers countDown. It runs on its own bit, so tvCounter's text can change
            // without recomputing any status-driven view.
            if ((dirtyFlags & 0x38L) != 0) {
                if (viewModel != null) {
                    // read viewModel.countDown
                    viewModelThreshold = viewModel.countDown;
                }
                updateLiveDataRegistration(3, viewModelThreshold);
                if (viewModelThreshold != null) {
                    // viewModel.countDown.getValue()
                    viewModelThresholdGetValue = viewModelThreshold.getValue();
                }
                // String concatenation turns a null countDown into the text "null", not an empty
                // string. For example, 3 becomes "3".
                viewModelThresholdGetValueJavaLangStringEmpty = (viewModelThresholdGetValue) + ("");
            }
        }
        // These combined flags are built from the per-status booleans above, which share mask
        // 0x32. When this block runs, those booleans were computed in the same pass.
        if ((dirtyFlags & 0x32L) != 0) {
            viewModelStatusCompleteOrError = viewModelStatusEqualsComplete || viewModelStatusEqualsError;
            viewModelStatusCompleteOrProcessingVideo = viewModelStatusEqualsComplete || viewModelStatusEqualsProcessingVideo;
            viewModelStatusInitializingOrCountdown = viewModelStatusEqualsInitializing || viewModelStatusEqualsCountdown;
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelStatusCompleteOrError) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelStatusCompleteOrProcessingVideo) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }
            }
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelStatusInitializingOrCountdown) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            // Content is shown for both Complete and Error, so an error still shows the content
            // area, with red text on tvChannelName.
            clContentViewVISIBLEViewGONE = ((viewModelStatusCompleteOrError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // Info is shown when Complete or ProcessingVideo. progressTrack reuses the same value
            // at the apply step.
            clInfoViewVISIBLEViewGONE = ((viewModelStatusCompleteOrProcessingVideo) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // This is true for Error, Initializing or Countdown, and it is reused below to add
            // Unauthorized.
            viewModelStatusErrorInitializingOrCountdown = viewModelStatusEqualsError || viewModelStatusInitializingOrCountdown;
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelStatusErrorInitializingOrCountdown) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            viewModelStatusUnauthorizedErrorInitializingOrCountdown = viewModelStatusEqualsUnauthorized || viewModelStatusErrorInitializingOrCountdown;
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelStatusUnauthorizedErrorInitializingOrCountdown) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }
            // clStatus is visible for Unauthorized, Error, Initializing and Countdown, and GONE
            // for Complete, ProcessingVideo or null. For example, Countdown gives visible here,
            // tvCounter visible and clResult GONE.
            rlProcessingViewVISIBLEViewGONE = ((viewModelStatusUnauthorizedErrorInitializingOrCountdown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Every status-driven view is written in one block under 0x32, so the views never show a
        // mix of two statuses from different passes.
        if ((dirtyFlags & 0x32L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPrimary, btnStartStringBtnSaveStringBtnTitleRestartMeasurement);
            this.btnSecondary.setVisibility(btnStopViewVISIBLEViewGONE);
            // The start margin is set by ImageUtilsKt.setLayoutMarginStart using the pixel value
            // computed above.
            ImageUtilsKt.setLayoutMarginStart(this.clResult, clContentDimenZeroDimenMarginLarge);
            this.clResult.setVisibility(clContentViewVISIBLEViewGONE);
            this.clVitals.setVisibility(clInfoViewVISIBLEViewGONE);
            this.tvUnauthorized.setVisibility(rlNoPermissionViewVISIBLEViewGONE);
            this.clStatus.setVisibility(rlProcessingViewVISIBLEViewGONE);
            this.pbInitializing.setVisibility(rlWaitingViewVISIBLEViewGONE);
            this.tvCounter.setVisibility(tvMsgViewVISIBLEViewGONE);
            ImageUtilsKt.setLayoutMarginStart(this.tvChannelName, tvMsgHrDimenMarginSmallDimenZero);
            this.tvChannelName.setTextColor(tvMsgHrColorRedColorBlack);
            // progressTrack shares clVitals' value, so both are visible together only for Complete
            // or ProcessingVideo.
            this.progressTrack.setVisibility(clInfoViewVISIBLEViewGONE);
        }
        // The three heart-rate-related rows switch together. For example, isLightWeight true hides
        // all three, and false or null shows them.
        if ((dirtyFlags & 0x31L) != 0) {
                this.llHr.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
                this.llHrv.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
                this.llStress.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x38L) != 0) {
            // The text is updated whenever countDown changes, even while tvCounter is GONE, so it
            // is already current when Countdown makes it visible.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCounter, viewModelThresholdGetValueJavaLangStringEmpty);
        }
        if ((dirtyFlags & 0x34L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChannelName, viewModelChannelNameGetValue);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel.isLightWeight
        flag 1 (0x2L): viewModel.status
        flag 2 (0x4L): viewModel.channelName
        flag 3 (0x8L): viewModel.countDown
        flag 4 (0x10L): viewModel
        flag 5 (0x20L): null
    flag mapping end*/
}
