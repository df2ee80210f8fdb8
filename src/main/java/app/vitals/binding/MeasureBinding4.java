/*
 * Keeps the views of a measurement screen in step with four LiveData values of a VitalsViewModel:
 * a lightweight flag, a status enum, a channel name and a countdown. A LiveData change or a
 * view-model swap sets a bit in mDirtyFlags under the object lock and asks for a rebind.
 * executeBindings then takes and clears those bits in one step and recomputes only the view
 * properties whose inputs changed. Status drives most of the screen: which panels are visible, the
 * primary button label, a top margin, and the channel name's colour and start margin. The
 * constructor calls invalidateAll, which forces a full first pass.
 */
package app.vitals.binding;

import app.binding.ImageUtilsKt;
import app.camera.session.VitalsViewModel;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.MutableLiveData;

import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.VitalsStatus;

/**
 * Binds the measurement screen to a VitalsViewModel. It observes the isLightWeight, status,
 * channelName and countDown LiveData and sets the visibility, text, colour and margins of the
 * views from them.
 */
public class MeasureBinding4 extends MeasureBindingBase  {

    /**
     * Maps the layout ids of views that are found by id to their slots 15 to 27 in the bindings
     * array. mapBindings fills slots 0 to 14 in some other way, since they are absent from this
     * table.
     */
    @Nullable
    public static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.viewFinder, 15);
        sViewsWithIds.put(R.id.btn_back, 16);
        sViewsWithIds.put(R.id.face_tracker, 17);
        sViewsWithIds.put(R.id.v_progress, 18);
        sViewsWithIds.put(R.id.ll_hr, 19);
        sViewsWithIds.put(R.id.tv_hr, 20);
        sViewsWithIds.put(R.id.ll_hrv, 21);
        sViewsWithIds.put(R.id.tv_hrv, 22);
        sViewsWithIds.put(R.id.tv_o2, 23);
        sViewsWithIds.put(R.id.tv_resp, 24);
        sViewsWithIds.put(R.id.tv_bp, 25);
        sViewsWithIds.put(R.id.ll_stress, 26);
        sViewsWithIds.put(R.id.tv_stress, 27);
    }

    /**
     * Used when inflating the layout: gathers every view into the bindings array, then delegates
     * to the array constructor.
     */
    public MeasureBinding4(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The array needs 28 slots because the highest index in use is 27, the one sViewsWithIds
        // gives tv_stress.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }
    /**
     * Hands each slot, cast to its view type, to the base constructor in its parameter order. The
     * 4 is the number of LiveData observer slots, matching the four cases of onFieldChange and
     * indices 0 to 3 passed to updateLiveDataRegistration. A slot that holds the wrong view type
     * fails here with a ClassCastException.
     */
    public MeasureBinding4(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 4
            , (android.widget.ImageView) bindings[16]
            , (android.widget.Button) bindings[14]
            , (android.widget.Button) bindings[13]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.view.View) bindings[17]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[21]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[6]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (android.widget.ProgressBar) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[27]
            , (android.view.View) bindings[18]
            , (android.widget.FrameLayout) bindings[7]
            , (androidx.camera.view.PreviewView) bindings[15]
            );
        // Clears the tag of every view that executeBindings writes to, and of clRoot. This happens
        // only after the views have been taken out of the bindings array and stored in fields.
        this.btnPrimary.setTag(null);
        this.btnSecondary.setTag(null);
        this.clResult.setTag(null);
        this.clVitals.setTag(null);
        this.previewContainer.setTag(null);
        this.llVitalsRowFirst.setTag(null);
        this.llVitalsRowSecond.setTag(null);
        this.llVitalsRowThird.setTag(null);
        this.tvUnauthorized.setTag(null);
        this.clStatus.setTag(null);
        this.pbInitializing.setTag(null);
        this.clRoot.setTag(null);
        this.tvCounter.setTag(null);
        this.tvChannelName.setTag(null);
        this.progressTrack.setTag(null);
        // Stores this binding on the root view so that it can later be looked up from that view.
        setRootTag(root);
        // Schedules the first full bind; without it the views keep their layout values until a
        // variable or a LiveData changes.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the flags instead of ORing them, which is enough because 0x20 is in
                // every section mask (0x31, 0x32, 0x34, 0x38). Each section therefore reruns and
                // re-reads its LiveData, so no pending change is lost.
                mDirtyFlags = 0x20L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true while any change is marked but not yet applied. Because executeBindings
        // clears the flags as it starts, this returns false while that pass is still updating the
        // views.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only variable id 1, the view model, is known; any other id leaves the binding unchanged
        // and returns false. A non-null variable of another type throws a ClassCastException at
        // the cast.
        boolean variableSet = true;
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
        // The field is set before bit 0x10 is raised, so the next executeBindings reads the new
        // view model. 0x10 is in all four section masks, so every LiveData is re-read and
        // re-registered against the new model.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies property 1, the same id that setVariable accepts, then asks for a rebind.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot number that executeBindings passes to
        // updateLiveDataRegistration: 0 isLightWeight, 1 status, 2 channelName, 3 countDown. An
        // unknown slot is ignored and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsLightWeight((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 1 :
                return onChangeViewModelStatus((androidx.lifecycle.MutableLiveData<VitalsStatus>) object, fieldId);
            case 2 :
                return onChangeViewModelChannelName((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeViewModelCountDown((androidx.lifecycle.MutableLiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsLightWeight(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLightWeight, int fieldId) {
        // Field id 0 stands for the LiveData's value. Only then is bit 0x1 raised and true
        // returned to report the change; the other three handlers do the same with bits 0x2, 0x4
        // and 0x8.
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
    private boolean onChangeViewModelCountDown(androidx.lifecycle.MutableLiveData<java.lang.Integer> ViewModelCountDown, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step. A change that arrives while the views are
        // being updated raises its bit again for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        MutableLiveData<java.lang.Boolean> viewModelIsLightWeight = null;
        java.lang.Boolean viewModelIsLightWeightGetValue = null;
        boolean androidxDatabindingViewDataBindingSafeUnboxViewModelIsLightWeight = false;
        int viewModelIsLightWeightViewGONEViewVISIBLE = 0;
        MutableLiveData<VitalsStatus> viewModelStatus = null;
        VitalsStatus viewModelStatusGetValue = null;
        boolean viewModelStatusProcessingVideo = false;
        boolean viewModelStatusInitializing = false;
        boolean viewModelStatusError = false;
        boolean viewModelStatusUnauthorized = false;
        boolean viewModelStatusComplete = false;
        boolean viewModelStatusCountdown = false;
        int viewModelStatusInitializingViewVISIBLEViewGONE = 0;
        float viewModelStatusInitializingMarginSmallZero = 0;
        int viewModelStatusErrorHoloRedLightBlack = 0;
        int viewModelStatusUnauthorizedViewVISIBLEViewGONE = 0;
        float viewModelStatusCompleteZeroMarginLarge = 0;
        int viewModelStatusCompleteViewVISIBLEViewGONE = 0;
        java.lang.String viewModelStatusCompleteBtnSaveBtnRestart = null;
        int viewModelStatusCompleteViewGONEViewVISIBLE = 0;
        int viewModelStatusCountdownViewVISIBLEViewGONE = 0;
        boolean viewModelStatusCompleteOrError = false;
        boolean viewModelStatusCompleteOrProcessingVideo = false;
        boolean viewModelStatusInitializingOrCountdown = false;
        boolean viewModelStatusErrorOrInitializingOrCountdown = false;
        boolean viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdown = false;
        int viewModelStatusCompleteOrErrorViewVISIBLEViewGONE = 0;
        int viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE = 0;
        int viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdownViewVISIBLEViewGONE = 0;
        MutableLiveData<java.lang.String> viewModelChannelName = null;
        java.lang.String androidChannelNameEmptyString = null;
        MutableLiveData<java.lang.Integer> viewModelCountDown = null;
        java.lang.Integer viewModelCountDown1 = null;
        java.lang.String viewModelCountDown1EmptyString = null;
        // Reads the view model field once, so a setViewModel call made during this pass takes
        // effect in the next one through its own dirty bit.
        VitalsViewModel viewModel = mViewModel;

        // 0x3f covers all six input bits. The reads below run only for sections whose mask
        // matches, and the later writes use the same masks, so a skipped section's defaults are
        // never applied to a view.
        if ((dirtyFlags & 0x3fL) != 0) {


            // 0x31 is isLightWeight (0x1), viewModel (0x10) and invalidateAll (0x20). The masks
            // 0x32, 0x34 and 0x38 follow the same pattern for status, channelName and countDown.
            if ((dirtyFlags & 0x31L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.isLightWeight
                        viewModelIsLightWeight = viewModel.isLightWeight;
                    }
                    // Points observer slot 0 at the current LiveData, or at null when there is no
                    // view model. A replaced view model's LiveData therefore no longer drives this
                    // binding.
                    updateLiveDataRegistration(0, viewModelIsLightWeight);


                    // A missing LiveData or a null value unboxes to false. The three vitals rows
                    // then stay visible unless isLightWeight holds true.
                    if (viewModelIsLightWeight != null) {
                        // read viewModel.isLightWeight.getValue()
                        viewModelIsLightWeightGetValue = viewModelIsLightWeight.getValue();
                    }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLightWeight.getValue())
                    androidxDatabindingViewDataBindingSafeUnboxViewModelIsLightWeight = ViewDataBinding.safeUnbox(viewModelIsLightWeightGetValue);
                if((dirtyFlags & 0x31L) != 0) {
                    if(androidxDatabindingViewDataBindingSafeUnboxViewModelIsLightWeight) {
                            dirtyFlags |= 0x2000L;
                    }
                    else {
                            dirtyFlags |= 0x1000L;
                    }
                }
                    // read androidx.databinding.ViewDataBinding.safeUnbox(viewModel.isLightWeight.getValue()) ? View.GONE : View.VISIBLE
                    viewModelIsLightWeightViewGONEViewVISIBLE = androidxDatabindingViewDataBindingSafeUnboxViewModelIsLightWeight ? View.GONE : View.VISIBLE;
            }

            if ((dirtyFlags & 0x32L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.status
                        viewModelStatus = viewModel.status;
                    }
                    // Slot 1 follows the same pattern for status. The checks below compare the
                    // value with each constant using ==, so a null value matches none of them.
                    updateLiveDataRegistration(1, viewModelStatus);


                    if (viewModelStatus != null) {
                        // read viewModel.status.getValue()
                        viewModelStatusGetValue = viewModelStatus.getValue();
                    }


                    // With no view model or no status value, every comparison below is false.
                    // previewContainer then shows and the primary button reads the restart label. The
                    // result, vitals, status, progress, countdown, unauthorized and secondary
                    // button views hide. The channel name is black with a zero start margin.
                    viewModelStatusProcessingVideo = ((viewModelStatusGetValue) == (VitalsStatus.ProcessingVideo));
                    viewModelStatusInitializing = ((viewModelStatusGetValue) == (VitalsStatus.Initializing));
                    viewModelStatusError = ((viewModelStatusGetValue) == (VitalsStatus.Error));
                    viewModelStatusUnauthorized = ((viewModelStatusGetValue) == (VitalsStatus.Unauthorized));
                    viewModelStatusComplete = ((viewModelStatusGetValue) == (VitalsStatus.Complete));
                    viewModelStatusCountdown = ((viewModelStatusGetValue) == (VitalsStatus.Countdown));
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusProcessingVideo) {
                            dirtyFlags |= 0x80000L;
                    }
                    else {
                            dirtyFlags |= 0x40000L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusInitializing) {
                            dirtyFlags |= 0x200L;
                            dirtyFlags |= 0x8000L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x4000L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusError) {
                            dirtyFlags |= 0x800000L;
                    }
                    else {
                            dirtyFlags |= 0x400000L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusUnauthorized) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            dirtyFlags |= 0x400L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusComplete) {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x2000000L;
                            dirtyFlags |= 0x2000000000L;
                            dirtyFlags |= 0x8000000000L;
                            dirtyFlags |= 0x20000000000L;
                    }
                    else {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x1000000L;
                            dirtyFlags |= 0x1000000000L;
                            dirtyFlags |= 0x4000000000L;
                            dirtyFlags |= 0x10000000000L;
                    }
                }
                if((dirtyFlags & 0x32L) != 0) {
                    if(viewModelStatusCountdown) {
                            dirtyFlags |= 0x20000000L;
                            dirtyFlags |= 0x200000000L;
                    }
                    else {
                            dirtyFlags |= 0x10000000L;
                            dirtyFlags |= 0x100000000L;
                    }
                }
                    // read (viewModel.status.getValue()) == (VitalsStatus.Initializing) ? View.VISIBLE : View.GONE
                    viewModelStatusInitializingViewVISIBLEViewGONE = viewModelStatusInitializing ? View.VISIBLE : View.GONE;
                    // read (viewModel.status.getValue()) == (VitalsStatus.Initializing) ? @dimen/margin_small : @dimen/zero
                    viewModelStatusInitializingMarginSmallZero = viewModelStatusInitializing ? tvChannelName.getResources().getDimension(R.dimen.margin_small) : tvChannelName.getResources().getDimension(R.dimen.zero);
                    // read (viewModel.status.getValue()) == (VitalsStatus.Error) ? android.R.color.holo_red_light : R.color.black
                    viewModelStatusErrorHoloRedLightBlack = viewModelStatusError ? ViewDataBinding.getColorFromResource(tvChannelName, android.R.color.holo_red_light) : ViewDataBinding.getColorFromResource(tvChannelName, R.color.black);
                    // read (viewModel.status.getValue()) == (VitalsStatus.Unauthorized) ? View.VISIBLE : View.GONE
                    viewModelStatusUnauthorizedViewVISIBLEViewGONE = viewModelStatusUnauthorized ? View.VISIBLE : View.GONE;
                    // read (viewModel.status.getValue()) == (VitalsStatus.Complete) ? @dimen/zero : @dimen/margin_large
                    viewModelStatusCompleteZeroMarginLarge = viewModelStatusComplete ? clResult.getResources().getDimension(R.dimen.zero) : clResult.getResources().getDimension(R.dimen.margin_large);
                    // read (viewModel.status.getValue()) == (VitalsStatus.Complete) ? View.VISIBLE : View.GONE
                    viewModelStatusCompleteViewVISIBLEViewGONE = viewModelStatusComplete ? View.VISIBLE : View.GONE;
                    // read (viewModel.status.getValue()) == (VitalsStatus.Complete) ? @string/btn_save : @string/btn_title_restart_measurement
                    viewModelStatusCompleteBtnSaveBtnRestart = viewModelStatusComplete ? btnPrimary.getResources().getString(R.string.btn_save) : btnPrimary.getResources().getString(R.string.btn_title_restart_measurement);
                    // read (viewModel.status.getValue()) == (VitalsStatus.Complete) ? View.GONE : View.VISIBLE
                    viewModelStatusCompleteViewGONEViewVISIBLE = viewModelStatusComplete ? View.GONE : View.VISIBLE;
                    // read (viewModel.status.getValue()) == (VitalsStatus.Countdown) ? View.VISIBLE : View.GONE
                    viewModelStatusCountdownViewVISIBLEViewGONE = viewModelStatusCountdown ? View.VISIBLE : View.GONE;
            }

            // channelName needs no conversion. Its value goes straight into tvChannelName's text
            // at the end, and it stays null when there is no view model or no value.
            if ((dirtyFlags & 0x34L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.channelName
                        viewModelChannelName = viewModel.channelName;
                    }
                    updateLiveDataRegistration(2, viewModelChannelName);


                    if (viewModelChannelName != null) {
                        // read viewModel.channelName.getValue()
                        androidChannelNameEmptyString = viewModelChannelName.getValue();
                    }
            }

            if ((dirtyFlags & 0x38L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.countDown
                        viewModelCountDown = viewModel.countDown;
                    }
                    // Slot 3 observes countDown; it is re-registered whenever this section runs,
                    // just as the other three slots are.
                    updateLiveDataRegistration(3, viewModelCountDown);


                    // The value becomes text by string concatenation, so 3 gives "3" and a null
                    // Integer gives the four letters null.
                    if (viewModelCountDown != null) {
                        // read viewModel.countDown.getValue()
                        viewModelCountDown1 = viewModelCountDown.getValue();
                    }

                    // read viewModel.countDown.getValue() + ""
                    viewModelCountDown1EmptyString = viewModelCountDown1 + "";
            }
        }
        // This runs outside the 0x3f block but under 0x32, which lies inside 0x3f. The status
        // booleans it combines were therefore all computed above in this same pass.
        if ((dirtyFlags & 0x32L) != 0) {

                // Each ternary acts as an OR. Complete or Error shows clResult, and Complete or
                // ProcessingVideo shows clVitals and progressTrack. Example: status
                // ProcessingVideo gives false for the first and true for the second.
                viewModelStatusCompleteOrError = viewModelStatusComplete ? true : viewModelStatusError;
                viewModelStatusCompleteOrProcessingVideo = viewModelStatusComplete ? true : viewModelStatusProcessingVideo;
                viewModelStatusInitializingOrCountdown = viewModelStatusCountdown ? true : viewModelStatusInitializing;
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
                // Only these two combined values become visibilities here; the
                // Initializing-or-Countdown value only feeds the next block.
                viewModelStatusCompleteOrErrorViewVISIBLEViewGONE = viewModelStatusCompleteOrError ? View.VISIBLE : View.GONE;
                viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE = viewModelStatusCompleteOrProcessingVideo ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x32L) != 0) {

                // Each following block builds on the result of the one before. This OR adds Error
                // to Initializing-or-Countdown and the next adds Unauthorized, so the three blocks
                // must stay in this order.
                viewModelStatusErrorOrInitializingOrCountdown = viewModelStatusInitializingOrCountdown ? true : viewModelStatusError;
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelStatusErrorOrInitializingOrCountdown) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {

                // Example: status Error gives Initializing-or-Countdown false, then
                // Error-or-Initializing-or-Countdown true, so clStatus is visible. ProcessingVideo
                // and Complete leave it gone.
                viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdown = viewModelStatusErrorOrInitializingOrCountdown ? true : viewModelStatusUnauthorized;
            if((dirtyFlags & 0x32L) != 0) {
                if(viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdown) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }
                viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdownViewVISIBLEViewGONE = viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdown ? View.VISIBLE : View.GONE;
        }
        if ((dirtyFlags & 0x32L) != 0) {

                // Trace for Complete: the label is btn_save, btnSecondary is visible, and clResult
                // is visible with a zero top margin. clVitals and progressTrack are visible, while
                // previewContainer and clStatus are gone. For Error the label is the restart one
                // and clResult gets margin_large.
                TextViewBindingAdapter.setText(this.btnPrimary, viewModelStatusCompleteBtnSaveBtnRestart);
                this.btnSecondary.setVisibility(viewModelStatusCompleteViewVISIBLEViewGONE);
                // The margin reaches setLayoutMarginTop as the float from getDimension, a pixel
                // size: zero on Complete, margin_large otherwise.
                ImageUtilsKt.setLayoutMarginTop(this.clResult, viewModelStatusCompleteZeroMarginLarge);
                this.clResult.setVisibility(viewModelStatusCompleteOrErrorViewVISIBLEViewGONE);
                // clVitals and progressTrack share one value and are visible only while status is
                // Complete or ProcessingVideo.
                this.clVitals.setVisibility(viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE);
                // Only Complete hides previewContainer. On Error, clResult and previewContainer are both
                // visible.
                this.previewContainer.setVisibility(viewModelStatusCompleteViewGONEViewVISIBLE);
                this.tvUnauthorized.setVisibility(viewModelStatusUnauthorizedViewVISIBLEViewGONE);
                // clStatus is visible for Unauthorized, Error, Initializing and Countdown.
                // tvUnauthorized, pbInitializing and tvCounter each show for exactly one of those
                // states, and none of them shows for Error.
                this.clStatus.setVisibility(viewModelStatusUnauthorizedOrErrorOrInitializingOrCountdownViewVISIBLEViewGONE);
                this.pbInitializing.setVisibility(viewModelStatusInitializingViewVISIBLEViewGONE);
                this.tvCounter.setVisibility(viewModelStatusCountdownViewVISIBLEViewGONE);
                // The start margin and colour come from status, while the text is set from
                // channelName further down. A status change alone leaves the channel name text as
                // it was.
                ImageUtilsKt.setLayoutMarginStart(this.tvChannelName, viewModelStatusInitializingMarginSmallZero);
                this.tvChannelName.setTextColor(viewModelStatusErrorHoloRedLightBlack);
                this.progressTrack.setVisibility(viewModelStatusCompleteOrProcessingVideoViewVISIBLEViewGONE);
        }
        // isLightWeight drives all three vitals rows with one value; true hides them all, false or
        // unset shows them.
        if ((dirtyFlags & 0x31L) != 0) {

            this.llVitalsRowFirst.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
            this.llVitalsRowSecond.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
            this.llVitalsRowThird.setVisibility(viewModelIsLightWeightViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0x38L) != 0) {

            // The counter text is set only when countDown or the view model changed, or on a full
            // invalidate. Its visibility comes from status separately.
            TextViewBindingAdapter.setText(this.tvCounter, viewModelCountDown1EmptyString);
        }
        // Runs last. A null channel name value is passed to setText as it is.
        if ((dirtyFlags & 0x34L) != 0) {

            TextViewBindingAdapter.setText(this.tvChannelName, androidChannelNameEmptyString);
        }
    }
    // dirty flags: 0x1 isLightWeight, 0x2 status, 0x4 channelName, 0x8 countDown, 0x10 viewModel, 0x20 invalidateAll
    public long mDirtyFlags = 0xffffffffffffffffL;
}
