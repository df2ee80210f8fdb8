/*
 * Binds the vitals measurement screen's views to a VitalsViewModel through four of its LiveData
 * fields. The constructor maps the inflated views, clears their tags and calls invalidateAll,
 * which sets the full-rebind bit and schedules a pass. Swapping the model (setViewModel) or a
 * LiveData change (onFieldChange) ORs a bit into mDirtyFlags under the object's lock.
 * executeBindings then takes and clears those bits, re-reads only the affected LiveData,
 * re-registers observers on them, derives visibilities, margins, colours and texts, and writes
 * only the view groups whose inputs changed. status drives most of the layout; isLightWeight,
 * channelName and countDown each drive one small group.
 */
package app.vitals.binding;

import app.binding.ImageUtilsKt;
import app.camera.session.VitalsViewModel;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.pelnoria.rppg_veyetals.R;
import com.pelnoria.rppg_veyetals.models.VitalsStatus;

/**
 * Each observed input owns one bit of mDirtyFlags: 0x1 isLightWeight, 0x2 status, 0x4 channelName,
 * 0x8 countDown, 0x10 the view model itself, 0x20 full rebind. executeBindings updates a view
 * group only when one of its inputs' bits is set.
 */
public class VitalsLayoutBindingImpl extends MeasureBindingBase  {

    /**
     * Maps layout ids to slots 15 to 27 of the bindings array. The views without an entry here
     * fill slots 0 to 14, which mapBindings finds through their binding tags.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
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
     * Inflation entry point. The 28 passed to mapBindings is the array size, so it must exceed the
     * highest slot used, 27. A new slot number would need this count raised.
     */
    public VitalsLayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 28, null, sViewsWithIds));
    }
    /**
     * The 4 passed to the superclass is the number of observed local fields. It must cover the ids
     * 0 to 3 that executeBindings gives to updateLiveDataRegistration. Each cast must match the
     * real class of the view at that slot, or construction fails with a ClassCastException.
     */
    public VitalsLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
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
        // Clears the binding tags on the fifteen views that mapBindings located by tag, so those
        // tags are free for other use once mapping is done.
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
        // Attaches this binding to the root view, which lets the data binding library find the
        // binding again from that view.
        setRootTag(root);
        // Runs last, after every view field is set, so the first pass can write to all of them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Assigns instead of ORing because 0x20 alone satisfies every mask that executeBindings
        // tests (0x31, 0x32, 0x34, 0x38). Any bits already pending are therefore covered.
        synchronized(this) {
                mDirtyFlags = 0x20L;
        }
        // Only schedules a pass; the views change later, in executeBindings, not during this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that the setters and onChange methods use to write the flags,
        // so a bit set just before this call is seen.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // 1 is the only variable id this binding accepts, for the view model. Any other id returns
        // false and changes nothing.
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
        // The model is stored before the bit is set, so the pass this requests reads the new
        // instance. A null model is accepted; the pass then sees no LiveData and falls back to
        // default values.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        // Notifies listeners of this binding that property 1, the view model, changed. This
        // happens before the rebind is requested.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateLiveDataRegistration in executeBindings: 0
        // isLightWeight, 1 status, 2 channelName, 3 countDown. Returning true marks the binding
        // dirty.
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
        return false;
    }
    private boolean onChangeViewModelIsLightWeight(androidx.lifecycle.MutableLiveData<java.lang.Boolean> ViewModelIsLightWeight, int fieldId) {
        // Only fieldId 0, the whole-value change a LiveData observer reports, marks the field
        // dirty. Any other id returns false, so it causes no rebind.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern as isLightWeight, but it sets bit 0x2. That bit selects the large status-driven
     * group in executeBindings.
     */
    private boolean onChangeViewModelStatus(androidx.lifecycle.MutableLiveData<VitalsStatus> ViewModelStatus, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Sets 0x4, which only the tvChannelName text block reads.
     */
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
     * Handles slot 3, the countDown LiveData, despite the method name. It sets 0x8, which feeds
     * only the tvCounter text.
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

    @Override
    public void executeBindings() {
        // The flags are copied and zeroed in one locked step. A change that arrives while this
        // pass runs sets fresh bits in mDirtyFlags and is handled by a later pass, not lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every derived value starts at null, false or 0. A group whose mask does not match keeps
        // these defaults, but then that group's view writes below are skipped as well.
        androidx.lifecycle.MutableLiveData<java.lang.Boolean> viewModelIsLightWeight = null;
        androidx.lifecycle.MutableLiveData<VitalsStatus> viewModelStatus = null;
        androidx.lifecycle.MutableLiveData<java.lang.String> viewModelChannelName = null;
        androidx.lifecycle.MutableLiveData<java.lang.Integer> viewModelThreshold = null;
        java.lang.Boolean viewModelIsLightWeightGetValue = null;
        VitalsStatus viewModelStatusGetValue = null;
        java.lang.String viewModelChannelNameText = null;
        java.lang.Integer viewModelThreshold1Int = null;
        java.lang.String viewModelThreshold1 = null;
        boolean viewModelIsLightWeightGetValueBoolean = false;
        boolean viewModelStatusEqualsVitalsStatusProcessingVideo = false;
        boolean viewModelStatusEqualsVitalsStatusInitializing = false;
        boolean viewModelStatusEqualsVitalsStatusError = false;
        boolean viewModelStatusEqualsVitalsStatusUnauthorized = false;
        boolean viewModelStatusEqualsVitalsStatusComplete = false;
        boolean viewModelStatusEqualsVitalsStatusCountdown = false;
        boolean completeOrError = false;
        boolean completeOrProcessing = false;
        boolean initializingOrCountdown = false;
        boolean errorInitializingOrCountdown = false;
        boolean cameraPanelShown = false;
        int viewModelIsLightWeightGetValueViewGONEViewVISIBLE = 0;
        int initializingPanelVisibility = 0;
        int unauthorizedPanelVisibility = 0;
        int retakeButtonVisibility = 0;
        int statusPanelVisibility = 0;
        int countdownTextVisibility = 0;
        int resultPanelVisibility = 0;
        int secondaryPanelVisibility = 0;
        int cameraPanelVisibility = 0;
        int channelNameTextColor = 0;
        float channelNameMarginStart = 0;
        float resultPanelMarginTop = 0;
        java.lang.String primaryButtonText = null;
        // The field is read once, so the whole pass uses a single model instance even if
        // setViewModel runs meanwhile.
        VitalsViewModel viewModel = mViewModel;

        // 0x3f covers all six input bits. When none is set, every read and every view write below
        // is skipped.
        if ((dirtyFlags & 0x3fL) != 0) {

                // 0x31 = isLightWeight (0x1) + view model (0x10) + full rebind (0x20). A new model
                // forces a re-read because the LiveData instance may differ.
                if ((dirtyFlags & 0x31L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.isLightWeight
                            viewModelIsLightWeight = viewModel.isLightWeight;
                        }
                        // Slot 0 moves this binding's observer onto the current isLightWeight
                        // LiveData. Passing null, when there is no model, drops the observer of
                        // the previous instance.
                        updateLiveDataRegistration(0, viewModelIsLightWeight);


                        if (viewModelIsLightWeight != null) {
                            // read viewModel.isLightWeight.getValue()
                            viewModelIsLightWeightGetValue = viewModelIsLightWeight.getValue();
                        }

                        // safeUnbox turns a null value into false, so an unset isLightWeight shows
                        // the spinner, hint text and hint panel as VISIBLE.
                        viewModelIsLightWeightGetValueBoolean = androidx.databinding.ViewDataBinding.safeUnbox(viewModelIsLightWeightGetValue);
                    // Records in the local flags copy which side of the isLightWeight condition
                    // was taken; mDirtyFlags is not touched.
                    if((dirtyFlags & 0x31L) != 0) {
                        if(viewModelIsLightWeightGetValueBoolean) {
                                dirtyFlags |= 0x2000L;
                        }
                        else {
                                dirtyFlags |= 0x1000L;
                        }
                    }


                    // read viewModel.isLightWeight.getValue() ? View.GONE : View.VISIBLE
                    viewModelIsLightWeightGetValueViewGONEViewVISIBLE = ((viewModelIsLightWeightGetValueBoolean) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                }
                // 0x32 means status, a new model or a full rebind. Every status-derived value,
                // including the combined flags further down, is recomputed only under this mask.
                if ((dirtyFlags & 0x32L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.status
                            viewModelStatus = viewModel.status;
                        }
                        // Slot 1 observes status, so any later setValue or postValue on it comes
                        // back through onFieldChange case 1.
                        updateLiveDataRegistration(1, viewModelStatus);


                        if (viewModelStatus != null) {
                            // read viewModel.status.getValue()
                            viewModelStatusGetValue = viewModelStatus.getValue();
                        }


                        // Compared by reference against the enum constants, so a null status makes
                        // all six flags false. With no status, previewContainer is VISIBLE, the button
                        // shows the restart text, the result margin is margin_large, and the other
                        // status-driven panels are GONE.
                        viewModelStatusEqualsVitalsStatusProcessingVideo = (viewModelStatusGetValue) == (VitalsStatus.ProcessingVideo);
                        // At most one of these six can be true, because the value can equal only
                        // one constant.
                        viewModelStatusEqualsVitalsStatusInitializing = (viewModelStatusGetValue) == (VitalsStatus.Initializing);
                        viewModelStatusEqualsVitalsStatusError = (viewModelStatusGetValue) == (VitalsStatus.Error);
                        viewModelStatusEqualsVitalsStatusUnauthorized = (viewModelStatusGetValue) == (VitalsStatus.Unauthorized);
                        viewModelStatusEqualsVitalsStatusComplete = (viewModelStatusGetValue) == (VitalsStatus.Complete);
                        viewModelStatusEqualsVitalsStatusCountdown = (viewModelStatusGetValue) == (VitalsStatus.Countdown);
                    // Each of these blocks only records the chosen branch of one status comparison
                    // in the local flags copy; the values written to the views come from the
                    // ternaries that follow.
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelStatusEqualsVitalsStatusProcessingVideo) {
                                dirtyFlags |= 0x80000L;
                        }
                        else {
                                dirtyFlags |= 0x40000L;
                        }
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelStatusEqualsVitalsStatusInitializing) {
                                dirtyFlags |= 0x200L;
                                dirtyFlags |= 0x8000L;
                        }
                        else {
                                dirtyFlags |= 0x100L;
                                dirtyFlags |= 0x4000L;
                        }
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelStatusEqualsVitalsStatusError) {
                                dirtyFlags |= 0x800000L;
                        }
                        else {
                                dirtyFlags |= 0x400000L;
                        }
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelStatusEqualsVitalsStatusUnauthorized) {
                                dirtyFlags |= 0x800L;
                        }
                        else {
                                dirtyFlags |= 0x400L;
                        }
                    }
                    if((dirtyFlags & 0x32L) != 0) {
                        if(viewModelStatusEqualsVitalsStatusComplete) {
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
                        if(viewModelStatusEqualsVitalsStatusCountdown) {
                                dirtyFlags |= 0x20000000L;
                                dirtyFlags |= 0x200000000L;
                        }
                        else {
                                dirtyFlags |= 0x10000000L;
                                dirtyFlags |= 0x100000000L;
                        }
                    }


                    // status == Initializing ? View.VISIBLE : View.GONE
                    initializingPanelVisibility = ((viewModelStatusEqualsVitalsStatusInitializing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // status == Initializing ? @dimen/margin_small : @dimen/zero
                    channelNameMarginStart = ((viewModelStatusEqualsVitalsStatusInitializing) ? (tvChannelName.getResources().getDimension(R.dimen.margin_small)) : (tvChannelName.getResources().getDimension(R.dimen.zero)));
                    // status == Error ? @android:color/holo_red_dark : @color/black
                    channelNameTextColor = ((viewModelStatusEqualsVitalsStatusError) ? (getColorFromResource(tvChannelName, android.R.color.holo_red_dark)) : (getColorFromResource(tvChannelName, R.color.black)));
                    // status == Unauthorized ? View.VISIBLE : View.GONE
                    unauthorizedPanelVisibility = ((viewModelStatusEqualsVitalsStatusUnauthorized) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // status == Complete ? @dimen/zero : @dimen/margin_large
                    resultPanelMarginTop = ((viewModelStatusEqualsVitalsStatusComplete) ? (clResult.getResources().getDimension(R.dimen.zero)) : (clResult.getResources().getDimension(R.dimen.margin_large)));
                    // status == Complete ? View.VISIBLE : View.GONE
                    retakeButtonVisibility = ((viewModelStatusEqualsVitalsStatusComplete) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                    // status == Complete ? @string/btn_save : @string/btn_title_restart_measurement
                    primaryButtonText = ((viewModelStatusEqualsVitalsStatusComplete) ? (btnPrimary.getResources().getString(R.string.btn_save)) : (btnPrimary.getResources().getString(R.string.btn_title_restart_measurement)));
                    // status == Complete ? View.GONE : View.VISIBLE
                    statusPanelVisibility = ((viewModelStatusEqualsVitalsStatusComplete) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                    // status == Countdown ? View.VISIBLE : View.GONE
                    countdownTextVisibility = ((viewModelStatusEqualsVitalsStatusCountdown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                }
                // 0x34 = channelName + view model + full rebind. A null model or value yields null
                // text for tvChannelName.
                if ((dirtyFlags & 0x34L) != 0) {

                        // Without a model, viewModelChannelName stays null. The registration below
                        // then clears slot 2.
                        if (viewModel != null) {
                            // read viewModel.channelName
                            viewModelChannelName = viewModel.channelName;
                        }
                        // Slot 2 observes channelName. Its changes set only 0x4, so they never
                        // re-run the status group.
                        updateLiveDataRegistration(2, viewModelChannelName);


                        if (viewModelChannelName != null) {
                            // read viewModel.channelName.getValue()
                            viewModelChannelNameText = viewModelChannelName.getValue();
                        }
                }
                // 0x38 = countDown + view model + full rebind.
                if ((dirtyFlags & 0x38L) != 0) {

                        if (viewModel != null) {
                            // read viewModel.countDown
                            viewModelThreshold = viewModel.countDown;
                        }
                        // Slot 3 observes the countDown LiveData, whose changes reach
                        // onChangeViewModelThreshold.
                        updateLiveDataRegistration(3, viewModelThreshold);


                        if (viewModelThreshold != null) {
                            // read viewModel.countDown.getValue()
                            viewModelThreshold1Int = viewModelThreshold.getValue();
                        }


                        // read ((ViewModel.countDown.getValue())) + ("")
                        viewModelThreshold1 = ((viewModelThreshold1Int) + (""));
                }
        }
        // Folds the six status flags into three combined conditions. For example, Error gives
        // completeOrError true, completeOrProcessing false and initializingOrCountdown false.
        if ((dirtyFlags & 0x32L) != 0) {
            // Complete or Error. This decides whether clResult is shown.
            completeOrError = ((viewModelStatusEqualsVitalsStatusComplete) ? (true) : (viewModelStatusEqualsVitalsStatusError));
            // True for ProcessingVideo or Complete; this one value drives both clVitals and
            // progressTrack.
            completeOrProcessing = ((viewModelStatusEqualsVitalsStatusProcessingVideo) ? (true) : (viewModelStatusEqualsVitalsStatusComplete));
            // Countdown or Initializing. It feeds errorInitializingOrCountdown below.
            initializingOrCountdown = ((viewModelStatusEqualsVitalsStatusCountdown) ? (true) : (viewModelStatusEqualsVitalsStatusInitializing));
            if((dirtyFlags & 0x32L) != 0) {
                if(completeOrError) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if((dirtyFlags & 0x32L) != 0) {
                if(completeOrProcessing) {
                        dirtyFlags |= 0x800000000L;
                }
                else {
                        dirtyFlags |= 0x400000000L;
                }
            }
            if((dirtyFlags & 0x32L) != 0) {
                if(initializingOrCountdown) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }

            // For example, Complete makes clResult VISIBLE with a top margin of zero, while Error
            // makes it VISIBLE with margin_large.
            resultPanelVisibility = ((completeOrError) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // VISIBLE only for ProcessingVideo or Complete. It is applied below to clVitals and to
            // progressTrack.
            secondaryPanelVisibility = ((completeOrProcessing) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // Adds Error to initializingOrCountdown. This step has to run after the block above,
            // which sets initializingOrCountdown.
            errorInitializingOrCountdown = ((initializingOrCountdown) ? (true) : (viewModelStatusEqualsVitalsStatusError));
            if((dirtyFlags & 0x32L) != 0) {
                if(errorInitializingOrCountdown) {
                        dirtyFlags |= 0x200000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                }
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            // the camera panel shows for Unauthorized, Error, Initializing and Countdown
            cameraPanelShown = ((errorInitializingOrCountdown) ? (true) : (viewModelStatusEqualsVitalsStatusUnauthorized));
            if((dirtyFlags & 0x32L) != 0) {
                if(cameraPanelShown) {
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000000L;
                }
            }

            cameraPanelVisibility = ((cameraPanelShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Every write in this block uses values computed under the same 0x32 mask, so all of them
        // are fresh whenever it runs.
        if ((dirtyFlags & 0x32L) != 0) {

            // The text binding adapter skips setText when the new text equals what is already
            // shown, so repeated passes with the same status do not reset the button text.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.btnPrimary, primaryButtonText);
            // The secondary button appears only in Complete. The primary button then reads
            // btn_save instead of the restart text.
            this.btnSecondary.setVisibility(retakeButtonVisibility);
            // setLayoutMarginTop receives the pixel value from getDimension; zero for Complete and
            // margin_large otherwise.
            ImageUtilsKt.setLayoutMarginTop(this.clResult, resultPanelMarginTop);
            this.clResult.setVisibility(resultPanelVisibility);
            this.clVitals.setVisibility(secondaryPanelVisibility);
            // previewContainer takes statusPanelVisibility, so it is hidden only in Complete and
            // shown for every other status, including null.
            this.previewContainer.setVisibility(statusPanelVisibility);
            this.tvUnauthorized.setVisibility(unauthorizedPanelVisibility);
            // clStatus takes the camera-panel value: VISIBLE for Unauthorized, Error, Initializing
            // or Countdown, and GONE for ProcessingVideo, Complete or null.
            this.clStatus.setVisibility(cameraPanelVisibility);
            // For example, Initializing shows pbInitializing and also gives tvChannelName a
            // margin_small start margin; every other status hides it and sets the margin to zero.
            this.pbInitializing.setVisibility(initializingPanelVisibility);
            this.tvCounter.setVisibility(countdownTextVisibility);
            ImageUtilsKt.setLayoutMarginStart(this.tvChannelName, channelNameMarginStart);
            // Red only while status is Error, and black for every other value.
            this.tvChannelName.setTextColor(channelNameTextColor);
            // The footer deliberately shares clVitals's visibility and has no value of its
            // own.
            this.progressTrack.setVisibility(secondaryPanelVisibility);
        }
        // llVitalsRowFirst, llVitalsRowSecond and llVitalsRowThird always share one visibility: GONE while isLightWeight is
        // true, VISIBLE otherwise.
        if (((dirtyFlags & 0x31L) != 0)) {

            // The value comes from the 0x31 block above, so it is current whenever this write
            // runs.
            this.llVitalsRowFirst.setVisibility(viewModelIsLightWeightGetValueViewGONEViewVISIBLE);
            this.llVitalsRowSecond.setVisibility(viewModelIsLightWeightGetValueViewGONEViewVISIBLE);
            this.llVitalsRowThird.setVisibility(viewModelIsLightWeightGetValueViewGONEViewVISIBLE);
        }
        // The countdown text is written whenever countDown changes, even while tvCounter is
        // GONE, so it is already current when Countdown begins.
        if ((dirtyFlags & 0x38L) != 0) {

            // For example, countDown 3 writes "3". The text stays visible only while status is
            // Countdown.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvCounter, viewModelThreshold1);
        }
        if ((dirtyFlags & 0x34L) != 0) {

            // Runs only under 0x34, so status changes never rewrite the channel name text, though
            // they do change its colour and margin above.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvChannelName, viewModelChannelNameText);
        }
    }
    // dirty flag
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
